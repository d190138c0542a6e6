package com.belnevia.app.im.entity;

import java.util.List;

/**
 * The free time slots of one day.
 */
public class BookingTimeItem {

    public String date;
    public List<String> times;
}
