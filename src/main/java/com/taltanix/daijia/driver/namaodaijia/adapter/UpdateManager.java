package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.content.DialogInterface;

import com.taltanix.daijia.driver.namaodaijia.widget.UpdateDialog;

/**
 * 检查更新，用UpdateDialog提示，并把结果告诉调用者
 */
public class UpdateManager extends com.taltanix.daijia.driver.namaodaijia.update.UpdateManager {
    private Context context;
    private CusDialogLinsenter linsenter;
    private boolean startLoaded = false;

    public UpdateManager(Context context, CusDialogLinsenter linsenter) {
        super(context);
        this.context = context;
        this.linsenter = linsenter;
    }

    @Override
    protected void notShow() {
        linsenter.notShow();
    }

    @Override
    protected void showNoticeDialog() {
        noticeDialog = new UpdateDialog.Builder().setContext(context)
                .setVersionName(version.shortversion)
                .setUpdateInfo(version.notes)
                .setUpdateSize(version.appsize)
                .setForceUpdate(version.mandatory)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLoaded = true;
                        dialog.dismiss();
                        download();
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                linsenter.onDismiss(startLoaded);
            }
        });
        noticeDialog.show();
    }

    public interface CusDialogLinsenter {
        void onDismiss(boolean startLoaded);

        void notShow();
    }
}
