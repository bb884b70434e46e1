/*
 * Holds a set of customer-related ids and text values as a plain Gson data object, with a getter
 * and setter for most fields. Each annotated field is read from and written to the JSON key named
 * in its @SerializedName. The constructor fills fourteen fields, while sessionid, token and
 * cus_cli_message stay null until a setter or Gson deserialization supplies them. There is no
 * no-argument constructor, so when Gson builds an instance it allocates it without running the
 * constructor or any field initializers.
 */
package ar.com.obvatec.pedidos.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Configuracion {
    @SerializedName("cus_customer_id")
    @Expose
    private Integer cus_customer_id;
    @SerializedName("cus_cli_ide")
    @Expose
    private Integer cus_cli_ide;
    @SerializedName("cus_store_id")
    @Expose
    private Integer cus_store_id;
    @SerializedName("cus_language_id")
    @Expose
    private Integer cus_language_id;
    @SerializedName("cus_lastname")
    @Expose
    private String cus_lastname;
    @SerializedName("cus_address")
    @Expose
    private String cus_address;
    @SerializedName("cus_city")
    @Expose
    private String cus_city;
    @SerializedName("cus_postcode")
    @Expose
    private String cus_postcode;
    @SerializedName("cus_country")
    @Expose
    private String cus_country;
    @SerializedName("cus_email")
    @Expose
    private String cus_email;
    @SerializedName("cus_clave")
    @Expose
    private String cus_clave;
    /**
     * The JSON key session_id differs from the field name, and Gson uses the annotation value, so
     * the field can be renamed freely but changing the string changes the JSON format.
     */
    @SerializedName("session_id")
    @Expose
    private String sessionid;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Has a getter but no setter and is not a constructor argument, so within this class its value
     * arrives only through Gson deserialization of the cus_cli_message key.
     */
    @SerializedName("cus_cli_message")
    @Expose
    private String cus_cli_message;
    /**
     * Carries no annotations, unlike every other field here: Gson maps it under its own name by
     * default, but skips it entirely when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation.
     */
    private String cus_fec_login;
    @SerializedName("cus_lpr_cod")
    @Expose
    private Integer cus_lpr_cod;
    @SerializedName("cus_lpr_des")
    @Expose
    private String cus_lpr_des;


    /**
     * Arguments follow the field declaration order, leaving out sessionid, token and
     * cus_cli_message. Many neighbouring parameters share a type, so swapping two String or
     * Integer arguments still compiles and silently stores values in the wrong fields.
     */
    public Configuracion(Integer cus_customer_id, Integer cus_cli_ide, Integer cus_store_id, Integer cus_language_id, String cus_lastname, String cus_address, String cus_city, String cus_postcode, String cus_country, String cus_email, String cus_clave, String cus_fec_login, Integer cus_lpr_cod, String cus_lpr_des) {
        this.cus_customer_id = cus_customer_id;
        this.cus_cli_ide = cus_cli_ide;
        this.cus_store_id = cus_store_id;
        this.cus_language_id = cus_language_id;
        this.cus_lastname = cus_lastname;
        this.cus_address = cus_address;
        this.cus_city = cus_city;
        this.cus_postcode = cus_postcode;
        this.cus_country = cus_country;
        this.cus_email = cus_email;
        this.cus_clave = cus_clave;
        this.cus_fec_login = cus_fec_login;
        this.cus_lpr_cod = cus_lpr_cod;
        this.cus_lpr_des = cus_lpr_des;
    }

    public Integer getCus_customer_id() {
        return cus_customer_id;
    }

    public void setCus_customer_id(Integer cus_customer_id) {
        this.cus_customer_id = cus_customer_id;
    }

    public Integer getCus_cli_ide() {
        return cus_cli_ide;
    }

    public void setCus_cli_ide(Integer cus_cli_ide) {
        this.cus_cli_ide = cus_cli_ide;
    }

    public Integer getCus_store_id() {
        return cus_store_id;
    }

    public void setCus_store_id(Integer cus_store_id) {
        this.cus_store_id = cus_store_id;
    }

    public Integer getCus_language_id() {
        return cus_language_id;
    }

    public void setCus_language_id(Integer cus_language_id) {
        this.cus_language_id = cus_language_id;
    }

    public String getCus_lastname() {
        return cus_lastname;
    }

    public void setCus_lastname(String cus_lastname) {
        this.cus_lastname = cus_lastname;
    }

    public String getCus_address() {
        return cus_address;
    }

    public void setCus_address(String cus_address) {
        this.cus_address = cus_address;
    }

    public String getCus_city() {
        return cus_city;
    }

    public void setCus_city(String cus_city) {
        this.cus_city = cus_city;
    }

    public String getCus_postcode() {
        return cus_postcode;
    }

    public void setCus_postcode(String cus_postcode) {
        this.cus_postcode = cus_postcode;
    }

    public String getCus_country() {
        return cus_country;
    }

    public void setCus_country(String cus_country) {
        this.cus_country = cus_country;
    }

    public String getCus_email() {
        return cus_email;
    }

    public void setCus_email(String cus_email) {
        this.cus_email = cus_email;
    }

    public String getCus_clave() {
        return cus_clave;
    }

    public void setCus_clave(String cus_clave) {
        this.cus_clave = cus_clave;
    }

    public String getSessionid() {
        return sessionid;
    }

    /**
     * Neither the session id nor the token is a constructor parameter, so on a constructed
     * instance they are null until set here or read from JSON.
     */
    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCus_fec_login() {
        return cus_fec_login;
    }

    public void setCus_fec_login(String cus_fec_login) {
        this.cus_fec_login = cus_fec_login;
    }

    public String getCus_cli_message() {
        return cus_cli_message;
    }

    public Integer getCus_lpr_cod() {
        return cus_lpr_cod;
    }

    public void setCus_lpr_cod(Integer cus_lpr_cod) {
        this.cus_lpr_cod = cus_lpr_cod;
    }

    public String getCus_lpr_des() {
        return cus_lpr_des;
    }

    public void setCus_lpr_des(String cus_lpr_des) {
        this.cus_lpr_des = cus_lpr_des;
    }
}
