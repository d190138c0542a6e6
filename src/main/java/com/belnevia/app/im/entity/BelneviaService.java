/*
 * One node of a service tree. leafList holds the child nodes, each itself a BelneviaService, so
 * the tree nests to any depth.
 */
package com.belnevia.app.im.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the service tree (nodeType MENU_ITEM, SERVICE_ITEM or STANDARD).
 */
public class BelneviaService implements Serializable {

    public String providerServiceId;
    public String serviceName;
    public String largeIconUrl;
    public String backgroundColor;
    public String nodeType;
    public int nodeLevel;
    public String url;
    /**
     * May be null or empty at a leaf; code walking the tree must check both cases.
     */
    public List<BelneviaService> leafList;

    public String getProviderServiceId() {
        return providerServiceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getNodeType() {
        return nodeType;
    }

    public int getNodeLevel() {
        return nodeLevel;
    }

    public String getUrl() {
        return url;
    }

    public List<BelneviaService> getLeafList() {
        return leafList;
    }

    @Override
    public String toString() {
        // Prints id, name, type and level but not the children, so logging a large tree stays
        // short.
        return "BelneviaService{" + providerServiceId + "," + serviceName + "," + nodeType + "," + nodeLevel + "}";
    }
}
