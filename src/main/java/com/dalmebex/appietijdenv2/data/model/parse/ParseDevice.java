package com.dalmebex.appietijdenv2.data.model.parse;

import com.parse.ParseACL;
import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * Parse object of class Device linking a device id and registration id to a user's name, with an
 * ACL giving that user read and write access.
 */
@ParseClassName("Device")
public class ParseDevice extends ParseObject {
    public static final String DEVICE_ID = "device_id";
    public static final String REGISTRATION_ID = "registration_id";
    public static final String USERNAME = "username";

    /**
     * Parse needs a public no-argument constructor to instantiate subclasses when loading objects.
     */
    public ParseDevice() {
        super();
    }

    public ParseDevice(ParseUser user, String deviceId, String registrationId) {
        super();
        setACL(new ParseACL(user));
        put(DEVICE_ID, deviceId);
        put(REGISTRATION_ID, registrationId);
        put(USERNAME, user.getUsername());
    }

    public void setRegistrationId(String registrationId) {
        put(REGISTRATION_ID, registrationId);
    }
}
