package com.d2.tripnbuy.jeju.networking;

/**
 * Result status.
 */
public enum Status {
    // region Value.

    /** Error.  */
    ERROR(0),
    /** Failed login. */
    LOGIN_FAIL(10001),
    /** Success login. */
    LOGIN_SUCCESS(10002),
    /** Duplicated email. */
    DUPLICATED_EMAIL(10003),
    /** Success sign. */
    SIGN_SUCCESS(10004),
    /** Password changed time over. */
    PASSWORD_CHANGED_TIMEOVER(10005),
    /** Password changed success. */
    PASSWORD_CHANGED_SUCCESS(10006),
    /** Password changed fail. */
    PASSWORD_CHANGED_FAIL(10007),
    /** Authentication is failed.  */
    AUTH_FAIL(10008),
    /** Profile image upload success.  */
    PROFILE_IMAGE_UPLOAD_SUCCESS(10009),
    /** Profile image upload fail.  */
    PROFILE_IMAGE_UPLOAD_FAIL(10010),
    /** Email is empty.  */
    EMAIL_EMPTY(10011),
    /** Logout success.  */
    LOGOUT_SUCCESS(10012),
    /** Leave success.  */
    LEAVE_SUCCESS(10013),
    /** Find password success.  */
    FIND_PASSWORD_SUCCESS(10014),
    /** Leaved member. */
    LEAVED_MEMBER(10015),

    /** Insert success.  */
    INSERT_SUCCESS(20001),
    /** Insert failed.  */
    INSERT_FAIL(20002),
    /** Update failed.  */
    UPDATE_FAIL(20003),

    /** File is not image. */
    NOT_IMAGE_FILE(30001),
    /** File is uploaded. */
    FILE_UPLOAD_SUCCESS(30002),

    /** Success.  */
    SUCCESS(90001),
    /** Failed.  */
    FAIL(90002);
    // endregion

    /**
     * Constructor.
     * @param statusCode Status code.
     */
    Status(int statusCode) {
        code = statusCode;
    }

    /**
     * Status value of given.
     * @param statusCode Status code.
     * @return Status.
     */
    public static Status valueOf(int statusCode) {
        // Linear scan, where the first matching code wins. This overloads Enum.valueOf(String)
        // with an int parameter.
        for (Status status : Status.values()) {
            if (status.code == statusCode)
                return status;
        }
        // An unknown code yields ERROR, never null. ERROR's own code is 0, so 0 and an unknown
        // code cannot be told apart.
        return ERROR;
    }

    /** Code.  */
    int code;
}
