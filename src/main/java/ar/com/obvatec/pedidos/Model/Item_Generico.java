package ar.com.obvatec.pedidos.Model;

/**
 * One line of a summary: item1 names the section, item2 its count and item4 its error, if any.
 */
public class Item_Generico {
    private String item1;
    private String item2;
    private String item3;
    private String item4;

    public Item_Generico(String item1, String item2, String item3, String item4) {
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.item4 = item4;
    }

    public String getItem1() {
        return item1;
    }

    public String getItem2() {
        return item2;
    }

    public String getItem4() {
        return item4;
    }
}
