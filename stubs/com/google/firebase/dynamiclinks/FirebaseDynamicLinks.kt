// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links, not on Maven
// Central). No link service: a long dynamic link (its deep link in the `link` parameter) resolves
// to that deep link, any other intent to no dynamic link (null), as the real service answers.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDynamicLinks private constructor() {
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> =
        Tasks.forResult(intent.data?.getQueryParameter("link")?.let { PendingDynamicLinkData(Uri.parse(it)) })

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance() = instance
    }
}

class PendingDynamicLinkData(val link: Uri?)
