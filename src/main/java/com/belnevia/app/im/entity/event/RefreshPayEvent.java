package com.belnevia.app.im.entity.event;

import java.math.BigDecimal;

/**
 * 选择卡券: type 0 a voucher, 1 an experience ticket.
 */
public class RefreshPayEvent {

    private double amount;
    private String cardsId;
    private int type;

    public RefreshPayEvent(double amount, String cardsId, int type) {
        this.amount = amount;
        this.cardsId = cardsId;
        this.type = type;
    }

    /**
     * As plain decimal text ("5", "4.9"), so that new BigDecimal(..) shows no binary fractions.
     */
    public String getAmount() {
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }

    public String getCardsId() {
        return cardsId;
    }

    public int getType() {
        return type;
    }
}
