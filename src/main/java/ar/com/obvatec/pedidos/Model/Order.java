/*
 * Holds an order header and its list of Order_Product lines, mapped to and from JSON by Gson. Only
 * some fields carry both @SerializedName and @Expose. The fields id, order_id, detalle,
 * order_subtot, order_estado and order_fec_sinc map under their own names, and message and
 * response_code are renamed but not exposed, so whether these travel over JSON depends on whether
 * Gson filters on @Expose. The constructor takes the header values and the line list, while id,
 * message and response code come only from setters or deserialization.
 */
package ar.com.obvatec.pedidos.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Order {

    private Integer id;

    @SerializedName("message")
    private String order_message;
    @SerializedName("response_code")
    private Integer order_response_code;
    /**
     * Starts as an empty list, but the constructor replaces it with its argument. Gson finds no
     * no-argument constructor and allocates objects without running field initializers, so a JSON
     * object with no detalle key leaves this null.
     */
    private ArrayList<Order_Product> detalle=new ArrayList<Order_Product>();

    private Integer order_id;
    /**
     * The temporary id string is read from and written to the invoice_prefix key, not a key named
     * after the field.
     */
    @SerializedName("invoice_prefix")
    @Expose
    private String order_id_tmp;
    @SerializedName("store_id")
    @Expose
    private Integer store_id;
    @SerializedName("customer_id")
    @Expose
    private Integer customer_id;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("cli_ide")
    @Expose
    private Integer cli_ide;
    @SerializedName("order_fec")
    @Expose
    private String order_fec;
    @SerializedName("total")
    @Expose
    private Double order_tot;
    private Double order_subtot;
    private String order_estado;
    private String order_fec_sinc;

    public Order(Integer order_id, String order_id_tmp, Integer store_id, Integer customer_id, String firstname, String email, Integer cli_ide, String order_fec, Double order_tot, Double order_subtot, String order_estado, String order_fec_sinc, ArrayList<Order_Product> detalle) {
        this.order_id = order_id;
        this.order_id_tmp = order_id_tmp;
        this.store_id = store_id;
        this.customer_id = customer_id;
        this.firstname = firstname;
        this.email = email;
        this.cli_ide = cli_ide;
        this.order_fec = order_fec;
        this.order_tot = order_tot;
        this.order_subtot = order_subtot;
        this.order_estado = order_estado;
        this.order_fec_sinc = order_fec_sinc;
        this.detalle = detalle;
    }

    public Integer getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Integer order_id) {
        this.order_id = order_id;
    }

    public String getOrder_id_tmp() {
        return order_id_tmp;
    }

    public void setOrder_id_tmp(String order_id_tmp) {
        this.order_id_tmp = order_id_tmp;
    }

    public String getOrder_fec() {
        return order_fec;
    }

    public void setOrder_fec(String order_fec) {
        this.order_fec = order_fec;
    }

    public Double getOrder_tot() {
        return order_tot;
    }

    public void setOrder_tot(Double order_tot) {
        this.order_tot = order_tot;
    }

    public Double getOrder_subtot() {
        return order_subtot;
    }

    public void setOrder_subtot(Double order_subtot) {
        this.order_subtot = order_subtot;
    }

    public String getOrder_estado() {
        return order_estado;
    }

    public void setOrder_estado(String order_estado) {
        this.order_estado = order_estado;
    }

    public String getOrder_fec_sinc() {
        return order_fec_sinc;
    }

    public void setOrder_fec_sinc(String order_fec_sinc) {
        this.order_fec_sinc = order_fec_sinc;
    }

    /**
     * Returns the list this order holds rather than a copy, so adding or removing lines through it
     * changes the order itself.
     */
    public ArrayList<Order_Product> getDetalle() {
        return detalle;
    }

    public void setDetalle(ArrayList<Order_Product> detalle) {
        this.detalle = detalle;
    }

    public String getOrder_message() {
        return order_message;
    }

    public void setOrder_message(String order_message) {
        this.order_message = order_message;
    }

    public Integer getOrder_response_code() {
        return order_response_code;
    }

    public void setOrder_response_code(Integer order_response_code) {
        this.order_response_code = order_response_code;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
