package com.belnevia.app.im.entity;

/**
 * A bookable service; payModel "FIRST_PAY" means pay before the service.
 */
public class ServiceItem {

    public String providerServiceId;
    public String serviceName;
    public String payModel;
    public String price;
    public String unit;
}
