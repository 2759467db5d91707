/*
 * Dialog fragment showing the app name and this package's installed versionName. Its OK button
 * calls the optional listener with type 0 and true, then dismisses.
 */
package com.bravitra.jbl.utils

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bravitra.jbl.R

class AboutDialogFragment : DialogFragment() {
    interface SetOnClickDialogListener {
        fun onClickDialogListener(type: Int, boolClick: Boolean)
    }

    private var listener: SetOnClickDialogListener? = null

    fun OnSetOnClickDialogListener(listener: SetOnClickDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_about, container, false)
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        view.findViewById<TextView>(R.id.tv_about).text = getString(R.string.app_name) + " " + version
        view.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // The listener is read at click time, so one set after the dialog is shown still gets
            // the call; with none set, the button only dismisses.
            listener?.onClickDialogListener(0, true)
            dismiss()
        }
        return view
    }
}
