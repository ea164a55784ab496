package com.fendador.mypantone;

import android.support.v4.view.cn;

final class NewFeaturesPageListener implements cn {
    final NewFeaturesDialog dialog;

    NewFeaturesPageListener(NewFeaturesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(int position) {
        NewFeaturesDialog.setCurrentPage(this.dialog, position);
    }

    @Override
    public final void a(int position, float offset) {
        NewFeaturesDialog.setCurrentPage(this.dialog, position);
    }

    @Override
    public final void b(int state) {
    }
}
