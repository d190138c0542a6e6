package com.belnevia.app.im.entity;

import java.util.HashMap;

/**
 * Form parameters of a request.
 */
public class BelneViaParam extends HashMap<String, String> {
}
