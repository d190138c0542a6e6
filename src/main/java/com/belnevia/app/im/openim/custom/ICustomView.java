/*
 * Contract for custom chat message renderers, each returning its bubble View from createView.
 */
package com.belnevia.app.im.openim.custom;

import android.view.View;

public interface ICustomView {
    public View createView();
}
