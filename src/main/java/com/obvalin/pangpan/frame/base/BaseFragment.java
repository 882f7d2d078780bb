/*
 * Lazily creates one CustomDialog on the host activity and shows or dismisses it. getActivity()
 * must be non-null, so call these only while the fragment is attached.
 */
package com.obvalin.pangpan.frame.base;

import com.obvalin.pangpan.frame.view.dialog.CustomDialog;

public abstract class BaseFragment extends BaseFrameFragment {
    private CustomDialog mDialog;

    public void showProgressDialog(final String message) {
        if (mDialog == null) {
            mDialog =  new CustomDialog(getActivity());
        }
        if (!mDialog.isShowing()) {
            // Showing is posted to the UI thread, while dismissal runs on the calling thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    mDialog.show();
                }
            });

        }
    }

    public void dismissProgressDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
