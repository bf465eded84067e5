/* Stand-in for the xUtils 2 DbException: an SQL or mapping error from DbUtils (not the real library). */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
