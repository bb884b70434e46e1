/*
 * Declares an empty class with only a no-argument constructor.
 */
package ar.com.obvatec.pedidos.Model;

public class Images{


    public Images(){}
}
