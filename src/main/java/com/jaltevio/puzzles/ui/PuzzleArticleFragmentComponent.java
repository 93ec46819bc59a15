/*
 * PuzzleArticleBaseFragment casts its component to this type and calls inject once.
 */
package com.jaltevio.puzzles.ui;

public interface PuzzleArticleFragmentComponent {
  void inject(PuzzleArticleFragment unused);
}
