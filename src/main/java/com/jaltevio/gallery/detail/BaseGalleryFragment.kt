package com.jaltevio.gallery.detail

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the photo viewers: a fragment showing the given layout (written: the class is not in the
 * tree).
 */
abstract class BaseGalleryFragment(@LayoutRes fragmentContentLayout: Int) : Fragment(fragmentContentLayout)
