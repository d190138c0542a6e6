// Stand-in for the IM SDK's stored contact (only a parameter type here).
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
}
