// Stand-in for the shop's web service (which can't be had here); see the README.
package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the shop's web service, which can't be had here: it serves the app's endpoints on
 * 127.0.0.1 from the data file stubs/webservice/shop.json (the company, customers, categories,
 * products with a price for each price list, featured products and advertising messages).
 * On its own: java -cp GSON_JAR stubs/webservice/ShopWebService.java [port] [data file]
 */
public class ShopWebService {

    private final JsonObject data;
    private final AtomicInteger nextOrderId = new AtomicInteger(1);
    private HttpServer server;

    public ShopWebService(String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** Starts listening on 127.0.0.1 (port 0 takes a free one) and returns the root URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        JsonElement answer;
        try {
            switch (path) {
                case "/app_empresa.php":
                    answer = data.get("empresa");
                    break;
                case "/app_login.php":
                    answer = login(query.get("key0"), query.get("key1"));
                    break;
                case "/app_categorias.php":
                    answer = wrap("categories", data.get("categorias"));
                    break;
                case "/app_productos.php":
                    answer = wrap("products", productos(query.get("cus_lpr_cod"), false));
                    break;
                case "/app_productos_destacados.php":
                    answer = wrap("products", productos(query.get("cus_lpr_cod"), true));
                    break;
                case "/app_publicidad.php":
                    answer = wrap("publicidad", data.get("publicidad"));
                    break;
                case "/app_enviar_pedidos.php":
                    try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                        answer = wrap("orders", pedidos(new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("orders")));
                    }
                    break;
                default:
                    send(exchange, 404, error("No existe " + path));
                    return;
            }
        } catch (IllegalArgumentException | IllegalStateException ex) {
            send(exchange, 400, error(ex.getMessage()));
            return;
        }
        send(exchange, 200, answer);
    }

    private JsonObject login(String user, String password) {
        JsonObject answer = new JsonObject();
        for (JsonElement element : data.getAsJsonArray("clientes")) {
            JsonObject cliente = element.getAsJsonObject();
            if (cliente.get("cus_email").getAsString().equalsIgnoreCase(String.valueOf(user).trim())) {
                if (!cliente.get("clave").getAsString().equals(password)) {
                    answer.addProperty("cus_cli_message", "Clave incorrecta para " + user);
                    return answer;
                }
                answer = cliente.deepCopy();
                answer.remove("clave");
                answer.addProperty("cus_cli_message", "");
                return answer;
            }
        }
        answer.addProperty("cus_cli_message", "Usuario inexistente: " + user);
        return answer;
    }

    private JsonArray productos(String listaPrecios, boolean soloDestacados) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("productos")) {
            JsonObject producto = element.getAsJsonObject();
            JsonElement precio = producto.getAsJsonObject("precios").get(String.valueOf(listaPrecios));
            if (precio == null) {
                throw new IllegalArgumentException("Lista de precios inexistente: " + listaPrecios);
            }
            if (soloDestacados && !producto.get("destacado").getAsBoolean()) {
                continue;
            }
            JsonObject item = producto.deepCopy();
            item.remove("precios");
            item.remove("destacado");
            item.add("price", precio);
            answer.add(item);
        }
        return answer;
    }

    /** Checks each order and answers it with a new order_id, or response_code 0 and why not. */
    private JsonArray pedidos(JsonArray orders) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            String problema = problema(order);
            JsonObject respuesta = new JsonObject();
            respuesta.add("invoice_prefix", order.get("invoice_prefix"));
            if (problema == null) {
                respuesta.addProperty("order_id", nextOrderId.getAndIncrement());
                respuesta.addProperty("response_code", 1);
            } else {
                respuesta.addProperty("response_code", 0);
                respuesta.addProperty("message", problema);
            }
            answer.add(respuesta);
        }
        return answer;
    }

    private String problema(JsonObject order) {
        if (!existe("clientes", "cus_customer_id", order.get("customer_id"))) {
            return "Cliente desconocido: " + order.get("customer_id");
        }
        JsonArray detalle = order.getAsJsonArray("detalle");
        if (detalle == null || detalle.size() == 0) {
            return "El pedido no tiene productos";
        }
        for (JsonElement element : detalle) {
            JsonObject linea = element.getAsJsonObject();
            if (!existe("productos", "product_id", linea.get("product_id"))) {
                return "Producto desconocido: " + linea.get("product_id");
            }
            if (linea.get("quantity") == null || linea.get("quantity").getAsDouble() <= 0) {
                return "Cantidad no válida para el producto " + linea.get("product_id");
            }
        }
        return null;
    }

    private boolean existe(String lista, String campo, JsonElement valor) {
        if (valor == null || valor.isJsonNull()) {
            return false;
        }
        for (JsonElement element : data.getAsJsonArray(lista)) {
            if (element.getAsJsonObject().get(campo).getAsString().equals(valor.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject wrap(String name, JsonElement list) {
        JsonObject object = new JsonObject();
        object.add(name, list);
        return object;
    }

    private static JsonObject error(String description) {
        JsonObject object = new JsonObject();
        object.addProperty("error_description", description);
        return object;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/webservice/shop.json";
        System.out.println("Web service stand-in at " + new ShopWebService(dataFile).start(port));
    }
}
