/*
 * Stand-in for the platform's sign-in and payment server: the plain pages, images and script its
 * replies point to (customer service, service agreement, WAP pay and my orders, the exit image,
 * the floating ball's image and page, the script the web pages cache under files/js). Pages talk
 * to the SDK's WebViewActivity through its "http://zcpub/<function>/<url-encoded JSON>" links.
 */
package platform;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Pages {

    /** The sync-return address WebViewActivity watches (SdkConfig.buildSyncReturnUrl, test mode off). */
    static final String SYNC_RETURN = "http://pay.platform.example/pay/syncreturn?";

    static final class Page {
        final int status;
        final String type;
        final byte[] body;

        Page(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private Pages() {
    }

    static Page notFound() {
        return html(404, "Not found", "<p>No such page.</p>");
    }

    static Page plain(String title, String text) {
        return html(200, title, "<p>" + esc(text) + "</p>");
    }

    static Page agreement() {
        return html(200, "Service agreement",
                "<p>1. The account is yours alone; keep your password to yourself.</p>"
                + "<p>2. Purchases are final once the goods are delivered.</p>"
                + "<p>3. We keep your data only to run the game and its payments.</p>");
    }

    /** Customer service: shows the role the SDK hands over, and goes back to the game. */
    static Page service(String base, String uid) {
        return html(200, "Customer service",
                "<p>Account: " + (uid == null ? "-" : esc(uid)) + "</p>"
                + "<p id=\"role\">Role: -</p>"
                + "<p><a id=\"role-link\" href=\"http://zcpub/getCurUserGameInfo\">Show my role</a></p>"
                + "<p><a id=\"back\" href=\"http://zcpub/backGame\">Back to the game</a></p>"
                + "<p id=\"footer\"></p>"
                + "<script src=\"" + esc(base) + "js/workorder.js\"></script>"
                + "<script>function getCurUserGameInfo(info) {"
                + " document.getElementById('role').textContent = 'Role: ' + info; }</script>");
    }

    static Page script() {
        return new Page(200, "application/javascript", bytes(
                "/* customer service helper, cached by the SDK under files/js */\n"
                + "document.addEventListener('DOMContentLoaded', function () {\n"
                + "  var footer = document.getElementById('footer');\n"
                + "  if (footer) footer.textContent = 'Work orders are answered within 24 hours.';\n"
                + "});\n"));
    }

    /** The WAP pay page: pay (through the SDK's clickPayBtn) or cancel. */
    static Page wapPay(String base, PlatformState.Order order) {
        Map<String, String> r = order.request;
        String payUrl = zcpub("clickPayBtn", "{\"url\":\"" + base + "pay/wap/submit?orderId=" + order.orderId + "\"}");
        return html(200, "Checkout",
                "<table>"
                + row("Order", order.orderId)
                + row("Goods", r.get("appGoodsName"))
                + row("Price", r.get("appGoodsPrice") + " " + r.get("appGoodsCurrency"))
                + row("Status", order.status)
                + "</table>"
                + "<p><a id=\"pay\" href=\"" + esc(payUrl) + "\">Pay now</a></p>"
                + "<p><a id=\"cancel\" href=\"" + esc(base + "pay/wap/cancel?orderId=" + order.orderId)
                + "\">Cancel</a></p>");
    }

    /** After paying or cancelling: on to the sync-return address. */
    static Page leadToSyncReturn(PlatformState.Order order, String status) {
        String url = SYNC_RETURN + "orderId=" + order.orderId + "&status=" + status;
        return html(200, "0".equals(status) ? "Payment done" : "Payment cancelled",
                "<p><a id=\"return\" href=\"" + esc(url) + "\">Return to the game</a></p>"
                + "<script>location.href = '" + url + "';</script>");
    }

    /** The sync-return page: reports the status to the SDK through paySyncBack. */
    static Page syncReturn(String status) {
        String url = zcpub("paySyncBack", "{\"status\":\"" + ("0".equals(status) ? "0" : "-1") + "\"}");
        return html(200, "Back to the game",
                "<p><a id=\"back\" href=\"" + esc(url) + "\">Back to the game</a></p>"
                + "<script>location.href = '" + url + "';</script>");
    }

    static Page myOrders(List<PlatformState.Order> orders) {
        StringBuilder body = new StringBuilder();
        if (orders.isEmpty()) {
            body.append("<p>No orders yet.</p>");
        } else {
            body.append("<table><tr><th>Order</th><th>Goods</th><th>Price</th><th>Status</th></tr>");
            for (PlatformState.Order o : orders) {
                body.append("<tr><td>").append(esc(o.orderId))
                        .append("</td><td>").append(esc(o.request.get("appGoodsName")))
                        .append("</td><td>").append(esc(o.request.get("appGoodsPrice") + " " + o.request.get("appGoodsCurrency")))
                        .append("</td><td>").append(esc(o.status)).append("</td></tr>");
            }
            body.append("</table>");
        }
        return html(200, "My orders", body.toString());
    }

    /** One solid shape on a transparent square. */
    static Page png(int size, int rgb, boolean circle) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        if (circle) {
            g.fillOval(0, 0, size, size);
        } else {
            g.fillRect(0, 0, size, size);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Page(200, "image/png", out.toByteArray());
    }

    private static Page html(int status, String title, String body) {
        return new Page(status, "text/html; charset=utf-8", bytes("<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>"
                + body + "</body></html>"));
    }

    private static String row(String name, String value) {
        return "<tr><th>" + esc(name) + "</th><td>" + esc(value) + "</td></tr>";
    }

    /** A link WebViewActivity takes as a call: http://zcpub/function/url-encoded JSON. */
    private static String zcpub(String function, String json) {
        try {
            return "http://zcpub/" + function + "/" + URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
