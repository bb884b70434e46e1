/*
 * Holds five text values, each mapped by Gson to a config_ JSON key, with one getter and setter
 * per field. Every field carries @Expose, so all of them are serialized both with default Gson
 * settings and with @Expose filtering.
 */
package ar.com.obvatec.pedidos.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Empresa {
    @SerializedName("config_name")
    @Expose
    private String config_name;
    @SerializedName("config_email")
    @Expose
    private String config_email;
    @SerializedName("config_address")
    @Expose
    private String config_address;
    @SerializedName("config_telephone")
    @Expose
    private String config_telephone;
    @SerializedName("config_fax")
    @Expose
    private String config_fax;

    /**
     * Takes all five values in declaration order. Every argument is a String, so a misordered call
     * still compiles. With no no-argument constructor, Gson creates instances without calling
     * this.
     */
    public Empresa(String config_name, String config_email, String config_address, String config_telephone, String config_fax) {
        this.config_name = config_name;
        this.config_email = config_email;
        this.config_address = config_address;
        this.config_telephone = config_telephone;
        this.config_fax = config_fax;
    }

    public String getConfig_name() {
        return config_name;
    }

    public void setConfig_name(String config_name) {
        this.config_name = config_name;
    }

    public String getConfig_email() {
        return config_email;
    }

    public void setConfig_email(String config_email) {
        this.config_email = config_email;
    }

    public String getConfig_address() {
        return config_address;
    }

    public void setConfig_address(String config_address) {
        this.config_address = config_address;
    }

    public String getConfig_telephone() {
        return config_telephone;
    }

    public void setConfig_telephone(String config_telephone) {
        this.config_telephone = config_telephone;
    }

    public String getConfig_fax() {
        return config_fax;
    }

    public void setConfig_fax(String config_fax) {
        this.config_fax = config_fax;
    }
}
