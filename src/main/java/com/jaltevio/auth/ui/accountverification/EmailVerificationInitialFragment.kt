/*
 * Declares no members of its own; it passes the initial layout id to its Hilt base.
 */
package com.jaltevio.auth.ui.accountverification

import com.jaltevio.auth.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EmailVerificationInitialFragment : HiltEmailVerificationInitialFragment(R.layout.fragment_email_verification_initial)
