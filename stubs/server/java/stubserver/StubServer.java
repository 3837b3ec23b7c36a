/*
 * Runs each request through handle, which decodes the form body and then, holding the lock on
 * StubServer.class, sends the endpoint name through reply to one handler method, so every handler
 * reads and changes the shared static lists, the id counter seq and seed one at a time. A handler
 * that rejects its input calls check, which throws Fail; handle turns that into "1~@~message" with
 * HTTP 200, an unknown endpoint into 404 and any other runtime error into 500. start must run
 * first, since it loads seed, adds the seeded users and sets base. A wallet balance is never
 * stored: it is summed from the wallet entries each time. Orders and tiffin orders are made in two
 * calls, and only the final submit debits the wallet and marks the order paid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend. Serves POST <base>/Android/<name>: reads the form fields,
 * keeps users, addresses, orders, tiffin orders, reservations and wallet entries in memory, and
 * answers in plain text, mostly fields joined by "~@~" with status "0" for success and
 * "1~@~<message>" for failure. Fixed data (restaurant, menu, promo codes, ...) comes from seed.json.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Pattern EMAIL = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final String[] MEALS = {"breakfast", "lunch", "dinner"};
    static final Random RANDOM = new Random();
    /** The seed data; a test may change it (e.g. a payment switch) before the app asks. */
    public static JsonObject seed;
    /** Endpoints that answer HTTP 503, as a server in trouble does; tests add to it. */
    public static final Set<String> failing = ConcurrentHashMap.newKeySet();
    static String base;
    static int seq = 100;
    static final List<Map<String, String>> users = new ArrayList<>(), addresses = new ArrayList<>(), orders = new ArrayList<>(),
            tiffins = new ArrayList<>(), bookings = new ArrayList<>(), wallet = new ArrayList<>(), topups = new ArrayList<>();
    static final Map<String, List<Map<String, String>>> orderItems = new HashMap<>();

    static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    /** Starts the server once on a free port of 127.0.0.1 and returns its base URL. */
    public static synchronized String start() {
        if (base == null) {
            try {
                start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return base;
    }

    /** The OTP last sent to a mobile number: what its owner reads from the SMS. */
    public static synchronized String otpSentTo(String mobile) {
        for (Map<String, String> u : users) if (mobile.equals(u.get("user_moblie_no"))) return u.get("user_otp");
        return null;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server running at " + base);
    }

    static synchronized void start(int port) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/seed.json"));
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            Map<String, String> u = newUser("cd_id", text(e, "cd_id"));
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) u.put(field.getKey(), field.getValue().getAsString());
            users.add(u);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Android/", StubServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("zennotor.server", base);
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String name = exchange.getRequestURI().getPath().substring("/Android/".length()), reply;
        boolean down = failing.contains(name);
        int code = down ? 503 : 200;
        try {
            synchronized (StubServer.class) {
                reply = down ? "1~@~Service unavailable" : reply(name, p);
            }
            if (reply == null) {
                code = 404;
                reply = "1~@~No such endpoint: " + name;
            }
        } catch (Fail e) {
            reply = "1~@~" + e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = "1~@~" + e;
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    static String reply(String name, Map<String, String> p) {
        switch (name) {
            case "login_user": return loginUser(p);
            case "register_user_update": return registerUserUpdate(p);
            case "update_application_status": return updateApplicationStatus(p);
            case "get_account_details": return getAccountDetails(p);
            case "update_profile": return updateProfile(p);
            case "get_reffer_data": return getRefferData(p);
            case "get_other_page": return getOtherPage(p);
            case "offers_list": return offersList(p);
            case "wallet_history": return walletHistory(p);
            case "add_amount_wallet": return addAmountWallet(p);
            case "add_amount_wallet_final": return addAmountWalletFinal(p);
            case "table_qr_code": return tableQrCode(p);
            case "get_menu_list": return getMenuList(p);
            case "get_all_charges": return getAllCharges(p);
            case "promocode_order_user": return promocodeOrderUser(p);
            case "get_all_list_address": return getAllListAddress(p);
            case "update_address_save": return updateAddressSave(p);
            case "delete_address": return deleteAddress(p);
            case "save_order_user": return saveOrderUser(p);
            case "final_submit_order_url": return finalSubmitOrder(p);
            case "order_history": return orderHistory(p);
            case "order_history_details": return orderHistoryDetails(p);
            case "tiffin_list": return tiffinList(p);
            case "tiffin_submit": return tiffinSubmit(p);
            case "final_submit_tiffin": return finalSubmitTiffin(p);
            case "tiffin_history": return tiffinHistory(p);
            case "tiffin_history_details": return tiffinHistoryDetails(p);
            case "table_reservation_data": return tableReservationData(p);
            case "discount_reservation_data": return discountReservationData(p);
            case "confirm_reservation": return confirmReservation(p);
            case "tablereservation_history": return tableReservationHistory(p);
            default: return null;
        }
    }

    // ---- account ----

    static String loginUser(Map<String, String> p) {
        String flag = field(p, "flag"), id = field(p, "user_id"), via = field(p, "google_facebook");
        Map<String, String> u;
        if (flag.equals("1")) {
            if (via.equalsIgnoreCase("normal")) {
                check(id.matches("\\d{10}"), "Please enter a valid 10 digit mobile number");
                u = find(users, "user_moblie_no", id);
                if (u == null) users.add(u = newUser("user_moblie_no", id));
            } else {
                check(!id.isEmpty(), "Sign in failed, please try again");
                u = find(users, "social_id", via + ":" + id);
                if (u == null) {
                    users.add(u = newUser("social_id", via + ":" + id));
                    u.put("full_name", field(p, "user_name"));
                    u.put("user_email", field(p, "user_email"));
                    u.put("face_gmail_non", via);
                }
            }
            u.put("user_otp", otp());
        } else if (flag.equals("3")) {
            u = user(id);
            String name = field(p, "user_name").trim(), email = field(p, "user_email").trim(), code = field(p, "referral_id").trim().toUpperCase();
            Map<String, String> referrer = code.isEmpty() ? null : find(users, "reffer_code", code);
            check(name.length() >= 3, "Please enter your name");
            checkEmail(u, email);
            check(code.isEmpty() || referrer != null && referrer != u, "Invalid referral code");
            if (referrer != null && u.get("referred_by").isEmpty()) {
                u.put("referred_by", referrer.get("cd_id"));
                double bonus = num(text(seed, "referral_bonus"));
                wallet(u, bonus, "CREDITED", "Referral bonus for joining with code " + code);
                wallet(referrer, bonus, "CREDITED", "Referral bonus: " + name + " joined with your code");
            }
            u.put("full_name", name);
            u.put("user_email", email);
        } else {
            check(flag.equals("2"), "Unknown login step " + flag);
            u = user(id);
        }
        return ok(List.of(userJson(u)));
    }

    static String registerUserUpdate(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_id")), other = find(users, "user_moblie_no", field(p, "user_moblie_no"));
        String mobile = field(p, "user_moblie_no");
        check(mobile.matches("\\d{10}"), "Please enter a valid 10 digit mobile number");
        check(other == null || other == u, "This mobile number is already registered");
        if (!mobile.equals(u.get("user_moblie_no")) || u.get("user_otp").isEmpty()) u.put("user_otp", otp());
        u.put("user_moblie_no", mobile);
        return ok(List.of(userJson(u)));
    }

    /** The app's whole reply is compared with "0", which asks for an update; seed "update_status". */
    static String updateApplicationStatus(Map<String, String> p) {
        user(field(p, "cd_id"));
        return text(seed, "update_status");
    }

    static String getAccountDetails(Map<String, String> p) {
        Map<String, String> details = userJson(user(field(p, "cd_id")));
        details.remove("user_otp");
        return ok(List.of(details));
    }

    static String updateProfile(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_id"));
        String name = field(p, "full_name").trim(), email = field(p, "user_email").trim();
        check(!name.isEmpty(), "Please enter your name");
        checkEmail(u, email);
        check(field(p, "user_moblie_no").matches("\\d{10}"), "Please enter a valid 10 digit mobile number");
        u.put("full_name", name);
        u.put("user_email", email);
        u.put("zip_code", field(p, "zip_code").trim());
        u.put("user_moblie_no", field(p, "user_moblie_no"));
        return ok("Profile updated");
    }

    static String getRefferData(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_id"));
        String code = u.get("reffer_code"), name = text(rest(), "restaurant_name"), bonus = text(seed, "currency") + " " + text(seed, "referral_bonus");
        check(code.equals(field(p, "reffer_code")), "Invalid referral code");
        long friends = users.stream().filter(o -> o.get("referred_by").equals(u.get("cd_id"))).count();
        return ok("Invite friends to " + name + ": " + friends + " joined with your code so far",
                "You and your friend each get " + bonus + " in your wallet when they sign up with code " + code,
                "Join me on " + name + "! Sign up with my referral code " + code + " and get " + bonus + " in your wallet.");
    }

    /** Raw HTML, no status: the app loads the whole reply into a WebView. */
    static String getOtherPage(Map<String, String> p) {
        JsonElement page = seed.getAsJsonObject("pages").get(p.getOrDefault("page_id", ""));
        return page == null ? "<p>Page not found</p>" : page.getAsString();
    }

    static String offersList(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_id"));
        JsonArray offers = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("promos")) if (uses(u, e.getAsJsonObject()) < num(text(e, "per_user"))) offers.add(e);
        return ok(offers);
    }

    static String walletHistory(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_id"));
        List<Map<String, String>> entries = rows(wallet, "cd_id", u.get("cd_id"));
        Collections.reverse(entries);
        return ok(entries, text(seed, "currency") + " " + money(balance(u)));
    }

    static String addAmountWallet(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_user_id")), t = find(topups, "cw_id", field(p, "cw_id"));
        String amount = field(p, "amount");
        check(amount.matches("\\d{1,6}") && Integer.parseInt(amount) >= 10, "Please enter an amount of at least 10");
        if (t == null || !t.get("cd_id").equals(u.get("cd_id")) || t.get("status").equals("paid")) {
            topups.add(t = new HashMap<>(Map.of("cw_id", next(), "cd_id", u.get("cd_id"), "status", "pending")));
            t.put("order_id", "MOJO-W" + t.get("cw_id"));
        }
        t.put("amount", amount);
        return ok(t.get("cw_id"), amount, t.get("order_id"));
    }

    static String addAmountWalletFinal(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_user_id")), t = find(topups, "cw_id", field(p, "cw_id"));
        check(t != null && t.get("cd_id").equals(u.get("cd_id")) && t.get("order_id").equals(field(p, "transaction_id")), "Top-up not found");
        check(t.get("amount").equals(field(p, "amount")), "The amount does not match the top-up");
        check(!field(p, "payment_id").isEmpty(), "Payment not completed");
        if (!t.get("status").equals("paid")) {
            t.put("status", "paid");
            wallet(u, num(t.get("amount")), "CREDITED", "Money added, payment " + field(p, "payment_id"));
        }
        return ok(text(seed, "currency") + " " + t.get("amount") + " added to your wallet");
    }

    // ---- food ----

    static String tableQrCode(Map<String, String> p) {
        user(field(p, "cd_id"));
        JsonObject table = seedRow("tables", "code", field(p, "result_data"));
        check(table != null, "This QR code is not one of our tables");
        return ok(text(table, "table_id"), text(table, "table_no"));
    }

    static String getMenuList(Map<String, String> p) {
        check(field(p, "res_id").equals(text(rest(), "res_id")), "Restaurant not found");
        JsonArray categories = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("menu")) {
            JsonObject category = new JsonObject();
            JsonArray items = new JsonArray();
            category.addProperty("category_name", text(c, "category_name"));
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("check_cate", text(c, "category_name"));
                item.addProperty("payable_price", num(text(item, "discount_price")) > 0 ? text(item, "discount_price") : text(item, "menu_price"));
                item.addProperty("menu_image", "null"); // no pictures are served: "null" hides the image
                item.addProperty("addon", GSON.toJson(item.get("addon")));
                items.add(item);
            }
            category.add("subcategory", items);
            categories.add(category);
        }
        return ok(text(seed, "currency"), categories);
    }

    static String getAllCharges(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_id"));
        JsonObject charges = seed.getAsJsonObject("charges").deepCopy();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("payments").entrySet()) charges.add(e.getKey(), e.getValue());
        charges.addProperty("restaurant_name", text(rest(), "restaurant_name"));
        charges.addProperty("maps_address", text(rest(), "maps_address"));
        charges.addProperty("wallet_amount", money(balance(u)));
        return ok(List.of(charges));
    }

    static String promocodeOrderUser(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_id"));
        JsonObject promo = seedRow("promos", "promo_code", field(p, "coupon_name").trim().toUpperCase());
        check(promo != null, "Invalid promo code");
        check(text(promo, "order_promo_type").equals(field(p, "order_promo_type")), "This promo code is not valid for this order");
        check(uses(u, promo) < num(text(promo, "per_user")), "You have already used this promo code");
        double total = num(field(p, "total_amount")), min = num(text(promo, "min_amount")), discount = num(text(promo, "discount"));
        check(total >= min, "Add " + text(seed, "currency") + " " + money(min - total) + " more to use this promo code");
        double off = Math.min(text(promo, "discount_type").equals("percent") ? total * discount / 100 : discount, num(text(promo, "max_discount")));
        return ok(money(off), text(promo, "p_id"), text(promo, "promo_code"));
    }

    static String getAllListAddress(Map<String, String> p) {
        return ok(rows(addresses, "cd_id", user(field(p, "cd_id")).get("cd_id")));
    }

    static String updateAddressSave(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_id"));
        String caId = field(p, "update_ca_id");
        Map<String, String> a = caId.equals("0") ? null : owned(addresses, "ca_id", caId, u);
        check(caId.equals("0") || a != null, "Address not found");
        check(!field(p, "addressEdit_str").trim().isEmpty(), "Please enter the address");
        check(!field(p, "otherAddressHeaderEt_str").trim().isEmpty(), "Please give the address a label");
        if (a == null) addresses.add(a = new LinkedHashMap<>(Map.of("ca_id", next(), "cd_id", u.get("cd_id"))));
        String[][] fields = {{"map_address", "addressEdit_str"}, {"type_address", "otherAddressHeaderEt_str"}, {"building", "flatNoEdit_str"},
                {"landmark", "landmark_str"}, {"city", "city_name_str"}, {"state", "state_str"}, {"country", "country_name_str"},
                {"pincode", "pincode_str"}, {"latitude", "latitude_str"}, {"longitude", "longitude_str"}};
        for (String[] field : fields) a.put(field[0], field(p, field[1]).trim());
        return ok(caId.equals("0") ? "Address saved" : "Address updated");
    }

    static String deleteAddress(Map<String, String> p) {
        check(addresses.remove(find(addresses, "ca_id", field(p, "ca_id"))), "Address not found");
        return ok("Address deleted");
    }

    static String saveOrderUser(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_id"));
        JsonArray items = JsonParser.parseString(field(p, "item_detail")).getAsJsonArray(), addons = JsonParser.parseString(field(p, "item_detail_attr")).getAsJsonArray();
        String type = field(p, "order_type"), pay = field(p, "payment_type"), promoId = field(p, "pro_id");
        String[] switches = {"instamojo_payment", "rozarpay_payment", "paytm_payment", "cod_payment"};
        JsonObject promo = seedRow("promos", "p_id", promoId);
        double fromWallet = field(p, "wallet_status").equals("1") ? num(field(p, "amount_present_wallet")) : 0;
        check(items.size() > 0, "Your cart is empty");
        check(type.matches("[012]"), "Unknown order type");
        check(!type.equals("2") || owned(addresses, "ca_id", field(p, "address_id"), u) != null, "Please select a delivery address");
        check(!type.equals("0") || seedRow("tables", "table_id", field(p, "table_id")) != null, "Unknown table");
        check(pay.matches("[0-3]") && text(seed.getAsJsonObject("payments"), switches[Integer.parseInt(pay)]).equals("1"), "This payment method is not available");
        check(fromWallet <= balance(u), "Not enough money in your wallet");
        check(promoId.equals("0") || promo != null && uses(u, promo) < num(text(promo, "per_user")), "This promo code can no longer be used");
        List<Map<String, String>> lines = new ArrayList<>();
        for (JsonElement item : items) {
            check(menuItem(text(item, "_item_id")) != null, text(item, "_item_name") + " is no longer on the menu");
            StringJoiner names = new StringJoiner(", ");
            for (JsonElement addon : addons) if (text(addon, "_main_id").equals(text(item, "_id"))) names.add(text(addon, "_item_name"));
            lines.add(Map.of("item_name", text(item, "_item_name"), "item_qty", text(item, "_item_quanty"), "total_price", text(item, "_total_price"), "item_name_attr", names.toString()));
        }
        Map<String, String> o = new LinkedHashMap<>();
        String id = next();
        o.put("c_order_id", id);
        o.put("invoice_id", "INV" + id);
        o.put("entry_date", now());
        o.put("cd_id", u.get("cd_id"));
        for (String key : new String[]{"res_id", "restaurant_name", "restaurant_location", "restaurant_image"}) o.put(key, text(rest(), key));
        for (String key : new String[]{"order_type", "table_no", "pickup_time", "tip_amount", "est_amount", "amountpay", "special_instruction", "pro_id", "promocode_amount"}) o.put(key, field(p, key));
        o.put("address_users", type.equals("2") ? field(p, "address_user") : "");
        o.put("packing_amount", field(p, "packing_charge"));
        o.put("delivery_amount", field(p, "delivery_charge"));
        o.put("tax_amount", String.valueOf((int) num(field(p, "taxes_charge")) * (int) num(field(p, "est_amount")) / 100));
        o.put("wallet_amount", money(fromWallet));
        o.put("payment_mode", pay);
        o.put("payment_id", "");
        o.put("current_status", "0");
        o.put("rating_user", "0");
        o.put("gateway_order_id", pay.equals("0") ? "MOJO-O" + id : "none");
        orders.add(o);
        orderItems.put(id, lines);
        return ok(id, o.get("invoice_id"), o.get("gateway_order_id"));
    }

    static String finalSubmitOrder(Map<String, String> p) {
        Map<String, String> o = find(orders, "c_order_id", field(p, "c_order_id"));
        check(o != null && o.get("cd_id").equals(field(p, "cb_id")) && o.get("invoice_id").equals(field(p, "invoice_no")), "Order not found");
        if (o.get("current_status").equals("0")) {
            Map<String, String> u = user(o.get("cd_id"));
            double fromWallet = num(o.get("wallet_amount"));
            check(o.get("payment_mode").equals("3") || !field(p, "payment_id").isEmpty(), "Payment not completed");
            check(fromWallet <= balance(u), "Not enough money in your wallet");
            if (fromWallet > 0) wallet(u, fromWallet, "DEBITED", "Paid for order " + o.get("invoice_id"));
            o.put("payment_id", field(p, "payment_id"));
            o.put("current_status", "1");
        }
        return ok("Thank you! Your order " + o.get("invoice_id") + " is placed");
    }

    static String orderHistory(Map<String, String> p) {
        List<Map<String, String>> mine = rows(orders, "cd_id", user(field(p, "user_id")).get("cd_id"));
        Collections.reverse(mine);
        return ok(base + "images/", mine, labels("order_status"), text(seed, "currency"));
    }

    static String orderHistoryDetails(Map<String, String> p) {
        Map<String, String> o = find(orders, "c_order_id", field(p, "c_order_id"));
        check(o != null && o.get("cd_id").equals(field(p, "user_id")), "Order not found");
        return ok(List.of(o), orderItems.get(o.get("c_order_id")), text(seed, "currency"));
    }

    // ---- tiffin ----

    static String tiffinList(Map<String, String> p) {
        user(field(p, "cd_id"));
        JsonArray plans = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("tiffin_plans")) {
            JsonObject plan = e.getAsJsonObject().deepCopy();
            int meals = 0;
            for (String meal : MEALS) if (!text(plan, meal + "_flag").equals("0")) meals++;
            plan.addProperty("month_price", Math.round(num(text(plan, "single_price")) * meals * 30) + " a month");
            plans.add(plan);
        }
        return ok(plans, text(seed, "currency") + " ", base + "images/", text(seed, "currency"));
    }

    static String tiffinSubmit(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_user_id"));
        JsonObject plan = seedRow("tiffin_plans", "tm_id", field(p, "tm_id"));
        check(plan != null, "Tiffin plan not found");
        LocalDate start = date(field(p, "start_date"), "yyyy/MM/dd"), end = date(field(p, "end_date"), "yyyy/MM/dd"), today = LocalDate.now();
        long maxDays = (long) num(text(plan, "max_days")), minDays = (long) num(text(plan, "min_days"));
        check(!start.isBefore(today) && !end.isAfter(today.plusDays(maxDays)), "Please choose dates within the next " + maxDays + " days");
        check(ChronoUnit.DAYS.between(start, end) >= minDays, "Please order at least " + minDays + " days");
        int meals = 0;
        for (String meal : MEALS) {
            if (!field(p, "check_" + meal).equals("1")) continue;
            check(!text(plan, meal + "_flag").equals("0"), "This plan has no " + meal);
            meals++;
        }
        check(meals > 0, "Please choose at least one meal");
        check(owned(addresses, "ca_id", field(p, "address_id"), u) != null, "Please select a delivery address");
        check(text(seed.getAsJsonObject("payments"), "instamojo_payment").equals("1"), "Online payment is not available");
        String promoId = field(p, "promocode_id");
        JsonObject promo = seedRow("promos", "p_id", promoId);
        check(promoId.equals("0") || promo != null && uses(u, promo) < num(text(promo, "per_user")), "This promo code can no longer be used");
        double fromWallet = field(p, "wallet_status").equals("1") ? num(field(p, "wallet_amount")) : 0;
        check(fromWallet <= balance(u), "Not enough money in your wallet");
        Map<String, String> t = new LinkedHashMap<>();
        String id = next();
        t.put("to_id", id);
        t.put("counter_no", "TIF" + id);
        t.put("entry_date", now());
        t.put("cd_id", u.get("cd_id"));
        t.put("tm_id", text(plan, "tm_id"));
        t.put("package_name", text(plan, "package_name"));
        t.put("mobile_no", field(p, "user_moblie_no"));
        for (String meal : MEALS) t.put("check_" + meal, field(p, "check_" + meal));
        t.put("start_date", start.format(DAY));
        t.put("end_date", end.format(DAY));
        t.put("total_amount", field(p, "total_amount"));
        t.put("tax_amount", field(p, "taxes_amt"));
        t.put("promocode_id", promoId);
        t.put("promocode_amount", promoId.equals("0") ? "0" : field(p, "promocode_amount"));
        t.put("wallet_amount", money(fromWallet));
        t.put("final_amount", field(p, "amount_actual"));
        t.put("user_aadress", field(p, "address_user"));
        t.put("payment_id", "");
        t.put("gateway_order_id", "MOJO-T" + id);
        tiffins.add(t);
        return ok(id, t.get("counter_no"), t.get("gateway_order_id"), "Pending");
    }

    static String finalSubmitTiffin(Map<String, String> p) {
        Map<String, String> t = find(tiffins, "to_id", field(p, "final_tiffin_id"));
        check(t != null && t.get("cd_id").equals(field(p, "cd_user_id")) && t.get("counter_no").equals(field(p, "invoice_no")), "Tiffin order not found");
        if (t.get("payment_id").isEmpty()) {
            Map<String, String> u = user(t.get("cd_id"));
            double fromWallet = num(t.get("wallet_amount"));
            check(!field(p, "payment_id").isEmpty(), "Payment not completed");
            check(fromWallet <= balance(u), "Not enough money in your wallet");
            if (fromWallet > 0) wallet(u, fromWallet, "DEBITED", "Paid for tiffin order " + t.get("counter_no"));
            t.put("payment_id", field(p, "payment_id"));
        }
        return ok("Your tiffin order " + t.get("counter_no") + " is confirmed");
    }

    /** Paid tiffin orders only; field 1 is not shown on success but must not be empty. */
    static String tiffinHistory(Map<String, String> p) {
        List<Map<String, String>> mine = rows(tiffins, "cd_id", user(field(p, "user_id")).get("cd_id"));
        mine.removeIf(t -> t.get("payment_id").isEmpty());
        Collections.reverse(mine);
        return ok("Tiffin orders: " + mine.size(), mine, text(seed, "currency"));
    }

    /** One row per day and meal, from the start date up to (not including) the end date. */
    static String tiffinHistoryDetails(Map<String, String> p) {
        Map<String, String> t = find(tiffins, "to_id", field(p, "order_id"));
        check(t != null && t.get("cd_id").equals(field(p, "user_id")), "Tiffin order not found");
        List<Map<String, String>> days = new ArrayList<>();
        LocalDate end = LocalDate.parse(t.get("end_date"), DAY), today = LocalDate.now();
        for (LocalDate day = LocalDate.parse(t.get("start_date"), DAY); day.isBefore(end); day = day.plusDays(1)) {
            for (String meal : MEALS) {
                if (!t.get("check_" + meal).equals("1")) continue;
                days.add(Map.of("delivery_date", day.format(DAY), "tiffin_no", String.valueOf(days.size() + 1),
                        "food_type", Character.toUpperCase(meal.charAt(0)) + meal.substring(1), "given_status", day.isBefore(today) ? "1" : "0"));
            }
        }
        return ok(days);
    }

    // ---- table booking ----

    static String tableReservationData(Map<String, String> p) {
        user(field(p, "cb_id"));
        JsonObject r = rest(), data = new JsonObject(), details = r.deepCopy();
        check(field(p, "res_id").equals(text(r, "res_id")), "Restaurant not found");
        List<Map<String, String>> images = new ArrayList<>();
        for (JsonElement image : r.getAsJsonArray("images")) images.add(Map.of("image_name", image.getAsString()));
        for (String key : new String[]{"images", "ratings", "closed_days"}) details.remove(key);
        data.addProperty("image_link", base + "images/");
        data.addProperty("image_array", GSON.toJson(images));
        data.addProperty("other_details", GSON.toJson(List.of(details)));
        data.addProperty("today_discount", GSON.toJson(slots(LocalDate.now())));
        data.addProperty("rating_data", GSON.toJson(r.get("ratings")));
        return ok(List.of(data));
    }

    static String discountReservationData(Map<String, String> p) {
        user(field(p, "cb_id"));
        check(field(p, "res_id").equals(text(rest(), "res_id")), "Restaurant not found");
        return ok(List.of(Map.of("today_discount", GSON.toJson(slots(bookable(field(p, "dates")))))));
    }

    static String confirmReservation(Map<String, String> p) {
        Map<String, String> u = user(field(p, "cd_user_id")), slot = null;
        check(field(p, "r_id").equals(text(rest(), "res_id")), "Restaurant not found");
        LocalDate day = bookable(field(p, "dates"));
        for (Map<String, String> s : slots(day)) {
            if (s.get("rtsd_id").equals(field(p, "rtsd_id")) && s.get("ts_id").equals(field(p, "ts_id")) && s.get("td_id").equals(field(p, "td_id"))) slot = s;
        }
        check(slot != null, "Please choose an open time slot");
        check(slot.get("day_off").equals("1"), "The restaurant is closed on that day");
        double people = num(field(p, "noperson")), most = num(text(rest(), "no_person"));
        check(people >= 1 && people <= most, "Please choose 1 to " + (int) most + " persons");
        Map<String, String> b = new LinkedHashMap<>();
        b.put("tr_id", next());
        b.put("cd_id", u.get("cd_id"));
        for (String key : new String[]{"res_id", "restaurant_name", "restaurant_location", "restaurant_image"}) b.put(key, text(rest(), key));
        b.put("person_name", field(p, "full_name"));
        b.put("person_mobile", field(p, "user_moblie_no"));
        b.put("person_email", field(p, "user_email"));
        b.put("book_date", day.toString());
        b.put("time_slotting", slot.get("start_time_date"));
        b.put("no_of_person", String.valueOf((int) people));
        b.put("discount_per", slot.get("discount_per"));
        b.put("rtsd_id", slot.get("rtsd_id"));
        b.put("update_flag", "0");
        b.put("rating_complete", "0");
        b.put("rating_user", "0");
        bookings.add(b);
        return ok("Your table for " + (int) people + " is booked on " + day.format(DAY) + " at " + slot.get("start_time_date"));
    }

    /** booking_status indexes the seed's booking_status labels: 0 booked, 1 completed (date passed). */
    static String tableReservationHistory(Map<String, String> p) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> b : rows(bookings, "cd_id", user(field(p, "user_id")).get("cd_id"))) {
            Map<String, String> row = new LinkedHashMap<>(b);
            row.put("booking_status", LocalDate.parse(b.get("book_date")).isBefore(LocalDate.now()) ? "1" : "0");
            mine.add(0, row);
        }
        return ok(base + "images/", mine, labels("booking_status"));
    }

    /** The seed's table slots with free tables on that day; day_off "0" marks a closed day. */
    static List<Map<String, String>> slots(LocalDate day) {
        boolean closed = false;
        for (JsonElement e : rest().getAsJsonArray("closed_days")) closed |= e.getAsString().equals(day.getDayOfWeek().name());
        List<Map<String, String>> open = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("table_slots")) {
            long taken = bookings.stream().filter(b -> b.get("book_date").equals(day.toString()) && b.get("rtsd_id").equals(text(e, "rtsd_id"))).count();
            if (taken >= num(text(e, "tables"))) continue;
            open.add(Map.of("rtsd_id", text(e, "rtsd_id"), "ts_id", text(e, "ts_id"), "td_id", text(e, "td_id"), "start_time_date", text(e, "start_time_date"),
                    "discount_per", text(e, "discount_per"), "day_off", closed ? "0" : "1"));
        }
        return open;
    }

    static LocalDate bookable(String text) {
        LocalDate day = date(text, "yyyy-MM-dd"), today = LocalDate.now();
        long days = (long) num(text(rest(), "no_of_date"));
        check(!day.isBefore(today) && day.isBefore(today.plusDays(days)), "Please choose a date within the next " + days + " days");
        return day;
    }

    // ---- helpers ----

    static String ok(Object... parts) {
        StringBuilder reply = new StringBuilder("0");
        for (Object part : parts) reply.append("~@~").append(part instanceof String ? part : GSON.toJson(part));
        return reply.toString();
    }

    static void check(boolean ok, String message) {
        if (!ok) throw new Fail(message);
    }

    static String field(Map<String, String> p, String key) {
        String value = p.get(key);
        check(value != null, "Missing field " + key);
        return value;
    }

    static String text(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new Fail("Not a number: " + text);
        }
    }

    static LocalDate date(String text, String pattern) {
        try {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
        } catch (DateTimeParseException e) {
            throw new Fail("Please choose a date");
        }
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH));
    }

    static String next() {
        return String.valueOf(++seq);
    }

    static String otp() {
        StringBuilder otp = new StringBuilder();
        for (int i = 0; i < seed.get("otp_length").getAsInt(); i++) otp.append(RANDOM.nextInt(10));
        return otp.toString();
    }

    static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> row : list) if (value.equals(row.get(key))) return row;
        return null;
    }

    static Map<String, String> owned(List<Map<String, String>> list, String key, String value, Map<String, String> u) {
        Map<String, String> row = find(list, key, value);
        return row != null && row.get("cd_id").equals(u.get("cd_id")) ? row : null;
    }

    static List<Map<String, String>> rows(List<Map<String, String>> list, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : list) if (value.equals(row.get(key))) found.add(row);
        return found;
    }

    static JsonObject seedRow(String array, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(array)) if (text(e, key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject rest() {
        return seed.getAsJsonObject("restaurant");
    }

    static JsonObject menuItem(String id) {
        for (JsonElement c : seed.getAsJsonArray("menu")) {
            for (JsonElement item : c.getAsJsonObject().getAsJsonArray("items")) if (text(item, "menu_id").equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    static String labels(String name) {
        List<String> labels = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) labels.add(e.getAsString());
        return String.join("@@@", labels);
    }

    static Map<String, String> user(String cdId) {
        Map<String, String> u = find(users, "cd_id", cdId);
        check(u != null, "User not found, please log in again");
        return u;
    }

    static Map<String, String> newUser(String key, String value) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("cd_id", next());
        for (String field : new String[]{"full_name", "user_email", "user_moblie_no", "zip_code", "social_id", "referred_by", "user_otp"}) u.put(field, "");
        u.put("reffer_code", "ZEN" + u.get("cd_id"));
        u.put("face_gmail_non", "normal");
        u.put(key, value);
        return u;
    }

    /** The user as the app reads it; user_flag "0" asks for the missing profile (name or mobile). */
    static Map<String, String> userJson(Map<String, String> u) {
        Map<String, String> json = new LinkedHashMap<>(u);
        json.remove("social_id");
        json.remove("referred_by");
        json.put("user_flag", u.get("full_name").isEmpty() || u.get("user_moblie_no").isEmpty() ? "0" : "1");
        return json;
    }

    static void checkEmail(Map<String, String> u, String email) {
        Map<String, String> other = find(users, "user_email", email);
        check(EMAIL.matcher(email).matches(), "Please enter a valid email");
        check(other == null || other == u, "This email is already registered");
    }

    static long uses(Map<String, String> u, JsonObject promo) {
        String id = text(promo, "p_id"), cdId = u.get("cd_id");
        return orders.stream().filter(o -> o.get("cd_id").equals(cdId) && o.get("current_status").equals("1") && o.get("pro_id").equals(id)).count()
                + tiffins.stream().filter(t -> t.get("cd_id").equals(cdId) && !t.get("payment_id").isEmpty() && t.get("promocode_id").equals(id)).count();
    }

    static double balance(Map<String, String> u) {
        double total = 0;
        for (Map<String, String> e : rows(wallet, "cd_id", u.get("cd_id"))) total += (e.get("amount_type").equals("CREDITED") ? 1 : -1) * num(e.get("amount_used"));
        return total;
    }

    static void wallet(Map<String, String> u, double amount, String type, String message) {
        wallet.add(new LinkedHashMap<>(Map.of("cd_id", u.get("cd_id"), "entry_date", now(), "amount_used", money(amount), "amount_type", type, "amount_msg", message)));
    }
}
