/*
 * Plain holder of one API reply, filled through its setters by whatever deserializes responses; a
 * caller reads code and message, then takes the payload from data or, when encryptData is set,
 * decrypts it from there.
 */
package com.xk.doutuan.base;

/** The API's envelope: code 200 ok; encryptData, when set, holds data AES-encrypted. */
public class DCBaseResponse<T> {
    private int code;
    private String message;
    private T data;
    private String encryptData;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public String getEncryptData() { return encryptData; }
    public void setEncryptData(String encryptData) { this.encryptData = encryptData; }
}
