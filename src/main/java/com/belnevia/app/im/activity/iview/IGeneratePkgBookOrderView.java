/*
 * Callbacks returning the generated PkgBookOrderItem on success, or a BelneviaError when order
 * generation fails.
 */
package com.belnevia.app.im.activity.iview;

import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PkgBookOrderItem;

public interface IGeneratePkgBookOrderView {
    public void onGeneratePkgBookOrderSuccess(PkgBookOrderItem item);
    public void onGeneratePkgBookOrderFail(BelneviaError error);
}
