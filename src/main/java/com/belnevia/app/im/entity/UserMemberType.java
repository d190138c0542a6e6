/*
 * Member tiers, each carrying a string code equal to its constant name.
 */
package com.belnevia.app.im.entity;

public enum UserMemberType {
    NON_MEMBER("NON_MEMBER"),
    STANDARD_MEMBER("STANDARD_MEMBER"),
    GOLD_MEMBER("GOLD_MEMBER");

    private String value;

    UserMemberType(String pValue) {
        this.value = pValue;
    }

    public String getValue() {
        return value;
    }

    public static UserMemberType getByValue(String pValue) {

        UserMemberType rtnValue = null;

        for (UserMemberType item : UserMemberType.values()) {

            // The match is exact and case-sensitive, so an unknown or null code finds nothing and
            // the method returns null.
            if (item.value.equals(pValue)) {
                rtnValue = item;
                break;
            }
        }

        return rtnValue;
    }
}
