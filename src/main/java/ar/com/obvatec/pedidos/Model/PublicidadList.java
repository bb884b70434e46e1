/*
 * Wraps the JSON array under the publicidad key as a list of Publicidad objects, with a getter and
 * setter for that list.
 */
package ar.com.obvatec.pedidos.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PublicidadList {
    /**
     * The class has only the implicit no-argument constructor, so Gson runs this initializer, and
     * a response without the publicidad key yields an empty list instead of null.
     */
    @SerializedName("publicidad")
    @Expose
    private ArrayList<Publicidad> mensajes_publicitarios = new ArrayList<Publicidad>();

    public ArrayList<Publicidad> getMensajesPublicitarios() {
        return mensajes_publicitarios;
    }

    public void setMensajesPublicitarios(ArrayList<Publicidad> mensajes_publicitarios) {
        this.mensajes_publicitarios = mensajes_publicitarios;
    }
}
