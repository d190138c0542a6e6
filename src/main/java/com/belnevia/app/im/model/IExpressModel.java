/*
 * Declares pushExpress, a call that takes no arguments and reports to no listener.
 */
package com.belnevia.app.im.model;

public interface IExpressModel {

    void pushExpress();
}
