/*
 * Immutable customer record holding a device serial, name, phone, email and a boolean flag, all
 * set once in the constructor.
 */
package biz.altefen.iptvCore.model;

public class CustomerData {
    private String deviceSN, phone, name, email;
    private boolean flag;

    /**
     * Arguments come in the order serial, name, phone, email, flag, which differs from the order
     * the fields are declared in.
     */
    public CustomerData(String deviceSN_, String name_, String phone_, String email_, boolean flag_) {
        this.deviceSN = deviceSN_;
        this.name = name_;
        this.phone = phone_;
        this.email = email_;
        this.flag = flag_;
    }

    public String getDeviceSN() {return this.deviceSN;}

    public String getName() {return this.name;}

    public String getPhone() {return this.phone;}

    public String getEmail() {return this.email;}

    public boolean getFlag() {return this.flag;}
}
