// Stand-in for the QQ SDK's UiError (com.tencent.tauth): the error a share reports.
package com.tencent.tauth;

/**
 * Only errorMessage here; the QQ SDK's UiError also carries errorCode and errorDetail.
 */
public class UiError {
    public String errorMessage;
}
