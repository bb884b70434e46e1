/*
 * Holds one message with start and end date-time strings and an integer horas_repite value, read
 * by Gson from the keys named in the annotations. Plain getters and setters expose every field.
 */
package ar.com.obvatec.pedidos.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Publicidad {
    private Integer pub_id;
    @SerializedName("fechahora_desde")
    @Expose
    private String fechahora_desde;
    @SerializedName("fechahora_hasta")
    @Expose
    private String fechahora_hasta;
    @SerializedName("mensaje")
    @Expose
    private String mensaje;
    @SerializedName("horas_repite")
    @Expose
    private Integer horas_repite;

    /**
     * Takes all five values in declaration order. With no no-argument constructor, Gson allocates
     * instances without running this.
     */
    public Publicidad(Integer pub_id, String fechahora_desde, String fechahora_hasta, String mensaje, Integer horas_repite) {
        this.pub_id = pub_id;
        this.fechahora_desde = fechahora_desde;
        this.fechahora_hasta = fechahora_hasta;
        this.mensaje = mensaje;
        this.horas_repite = horas_repite;
    }

    public String getFechahora_desde() {
        return fechahora_desde;
    }

    public void setFechahora_desde(String fechahora_desde) {
        this.fechahora_desde = fechahora_desde;
    }

    public String getFechahora_hasta() {
        return fechahora_hasta;
    }

    public void setFechahora_hasta(String fechahora_hasta) {
        this.fechahora_hasta = fechahora_hasta;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public Integer getHoras_repite() {
        return horas_repite;
    }

    public void setHoras_repite(Integer horas_repite) {
        this.horas_repite = horas_repite;
    }

    public Integer getPub_id() {
        return pub_id;
    }

    public void setPub_id(Integer pub_id) {
        this.pub_id = pub_id;
    }
}
