/*
 * Confirm handler for the success dialog shown after a format conversion: it closes the dialog,
 * starts MainActivity, finishes the converting activity and plays a slide transition.
 */
package com.elsalix.videoeditor;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

class FormatDoneClickListener implements SweetAlertDialog.OnSweetClickListener {

    private VideoFormatTask task;

    FormatDoneClickListener(VideoFormatTask task) {
        this.task = task;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        task.activity.startActivity(new Intent(task.activity.getApplicationContext(), MainActivity.class));
        task.activity.finish();
        task.activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

}
