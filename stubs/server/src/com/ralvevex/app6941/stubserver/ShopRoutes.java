// Replacement of the app's server, for the tests and the start command (stubs/server): the shop
// (ShopApi: categories, products, wishes, coupons, purchases; MyAccountApi wish and purchase
// lists) and the billing stand-in page that a purchase or booking answer names.
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Each route registered on the server reads and changes the store's tables (categories, products,
 * wishes, coupons, purchases, and appointments for the billing page) and the app_config object. A
 * unit price comes from the picked dimension's prices or the product's own, for the caller's
 * currency or else the first one listed, less the product's discount and rounded to cents. For
 * example, 2 items at 12.50 with a 20% discount make a 20.00 line, and a 10% coupon on that
 * product makes it 18.00. makePurchase adds such lines, the paid components and the shipment,
 * stores the purchase, lowers stock and marks the coupon used, then paymentAnswer names
 * payment/{kind}/{id} for a card payment. When that page is opened, paymentPage marks the row paid
 * or unpaid according to server.paymentsPaid() and redirects to the marker URL with success or
 * fail, so a test has to set that flag before the page is loaded.
 */
final class ShopRoutes {

    /** The marker URLs that fragment/shop/WebPaymentFragment watches. */
    static final String PAYMENT_MARKER = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9";

    /** PurchasePaymentType values as the app sends them (paymentType.type). */
    static final int PAYMENT_CASH = 0;
    static final int PAYMENT_CREDIT_CARD = 1;

    private final StubServer server;
    private final Store store;

    ShopRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.get("CategoryProduct/app/{parentId}", call -> {
            String parent = call.path("parentId");
            Long parentId = parent == null || parent.isBlank() || parent.equals("0") ? null : Long.parseLong(parent);
            if (parentId != null && store.find("shop_categories", parentId) == null) {
                throw HttpError.bad("ERROR_CATEGORY_PRODUCT_ID_IS_INCORRECT");
            }
            JsonArray categories = new JsonArray();
            for (JsonObject category : store.table("shop_categories")) {
                Long categoryParent = category.has("_parent_id") && !category.get("_parent_id").isJsonNull()
                        ? category.get("_parent_id").getAsLong() : null;
                if (java.util.Objects.equals(categoryParent, parentId)) {
                    JsonObject out = Store.out(category).getAsJsonObject();
                    long id = category.get("id").getAsLong();
                    out.addProperty("is_any_sub_category", !store.where("shop_categories",
                            c -> Store.num(c, "_parent_id", -1) == id).isEmpty());
                    out.addProperty("products_count", store.where("products", p -> Store.num(p, "_category_id", -1) == id).size());
                    categories.add(out);
                }
            }
            return categories;
        });
        server.get("v2/Product/App/ByCategory", call -> {
            Integer categoryId = call.queryInt("categoryId");
            List<JsonObject> products = new ArrayList<>(store.where("products",
                    p -> categoryId == null || Store.num(p, "_category_id", -1) == categoryId));
            products.sort(Comparator.comparingLong(p -> p.get("id").getAsLong()));
            JsonObject page = Store.page(products, call.queryLong("id"), null);
            JsonArray data = new JsonArray();
            for (JsonElement item : page.getAsJsonArray("data")) {
                data.add(productOut(product(item.getAsJsonObject().get("id").getAsLong()), call.accountIdOrNull()));
            }
            page.add("data", data);
            return page;
        });
        server.get("v2/Product/App/{id}", call -> productOut(product((long) call.pathInt("id")), call.accountIdOrNull()));

        // ---- wishes ----
        server.post("Wish", call -> {
            int owner = call.accountId();
            JsonObject product = product(Store.pickNum(call.jsonObject(), "id", "product_id"));
            long productId = product.get("id").getAsLong();
            if (store.findBy("wishes", w -> Store.num(w, "_owner_id", -1) == owner && Store.num(w, "product_id", -1) == productId) == null) {
                JsonObject wish = new JsonObject();
                wish.addProperty("_owner_id", owner);
                wish.addProperty("product_id", productId);
                wish.addProperty("created_on", Store.now());
                store.insert("wishes", wish);
            }
            return null;
        });
        server.delete("Wish/{id}", call -> {
            int owner = call.accountId();
            long productId = call.pathInt("id");
            boolean removed = store.table("wishes").removeIf(w -> Store.num(w, "_owner_id", -1) == owner
                    && Store.num(w, "product_id", -1) == productId);
            if (!removed) {
                throw HttpError.bad("ERROR_PRODUCT_ID_IS_INCORRECT");
            }
            return null;
        });
        server.get("Wish/Paginated", call -> {
            int owner = call.accountId();
            List<JsonObject> wishes = Store.newestFirst(store.where("wishes", w -> Store.num(w, "_owner_id", -1) == owner));
            JsonObject page = Store.page(wishes, call.queryLong("wishId"), null);
            JsonArray data = new JsonArray();
            for (JsonElement item : page.getAsJsonArray("data")) {
                JsonObject wish = item.getAsJsonObject();
                wish.add("wish_id", wish.get("id"));
                JsonObject product = store.find("products", Store.num(wish, "product_id", -1));
                if (product != null) {
                    wish.add("name", product.get("name"));
                    wish.add("prices", product.get("prices"));
                    wish.add("files", product.get("files"));
                    wish.addProperty("image_name", firstImage(product));
                    wish.add("is_discount", product.get("is_discount"));
                }
                data.add(wish);
            }
            page.add("data", data);
            return page;
        });
        server.get("Wish", call -> {
            int owner = call.accountId();
            JsonArray products = new JsonArray();
            for (JsonObject wish : Store.newestFirst(store.where("wishes", w -> Store.num(w, "_owner_id", -1) == owner))) {
                JsonObject product = store.find("products", Store.num(wish, "product_id", -1));
                if (product != null) {
                    products.add(productOut(product, owner));
                }
            }
            return products;
        });

        // ---- coupons ----
        server.post("Coupon/shop", call -> {
            List<Integer> productIds = Store.ids(call.json());
            return coupon(call, "shop", productIds);
        });

        // ---- purchases ----
        server.post("v2/Purchase/Create", this::makePurchase);
        server.get("Purchase/MyPurchases", call -> {
            int owner = call.accountId();
            List<JsonObject> purchases = Store.newestFirst(store.where("purchases", p -> Store.num(p, "_owner_id", -1) == owner));
            return Store.page(purchases, call.queryLong("purchaseId"), null);
        });
        server.get("Purchase/{purchaseId}", call -> ownPurchase(call, call.pathInt("purchaseId")));
        server.delete("Purchase", call -> {
            Integer id = call.queryInt("purchaseId");
            JsonObject purchase = ownPurchase(call, id == null ? -1 : id);
            store.delete("purchases", purchase.get("id").getAsLong());
            return null;
        });

        // ---- billing stand-in ----
        server.open("GET", "payment/{kind}/{id}", this::paymentPage);
        server.open("GET", PAYMENT_MARKER + "/{result}", call -> Reply.html("<html><body><h1>Payment: "
                + call.path("result").replaceAll("[^a-z]", "") + "</h1></body></html>"));
    }

    // ---- products ----

    JsonObject product(Long id) {
        JsonObject product = id == null ? null : store.find("products", id);
        if (product == null) {
            throw HttpError.bad("ERROR_PRODUCT_ID_IS_INCORRECT");
        }
        return product;
    }

    private JsonObject productOut(JsonObject product, Integer viewer) {
        JsonObject out = Store.out(product).getAsJsonObject();
        long id = product.get("id").getAsLong();
        out.addProperty("is_wished", viewer != null && store.findBy("wishes",
                w -> Store.num(w, "_owner_id", -1) == viewer && Store.num(w, "product_id", -1) == id) != null);
        JsonObject category = store.find("shop_categories", Store.num(product, "_category_id", -1));
        if (category != null && !out.has("category_name")) {
            out.add("category_name", category.get("name"));
        }
        // ProductModel reads these under their camel-case names (its own SerializedName).
        String[][] camel = {{"is_wished", "isWished"}, {"is_any_component", "isAnyComponent"},
                {"number_of_free_components", "numberOfFreeComponents"}, {"additional_products", "additionalProducts"},
                {"products_for_set", "productsForSet"}, {"category_name", "categoryName"}};
        for (String[] name : camel) {
            if (out.has(name[0])) {
                out.add(name[1], out.get(name[0]));
            }
        }
        return out;
    }

    private static String firstImage(JsonObject product) {
        for (JsonElement file : Store.arr(product, "files")) {
            String name = Store.pickStr(file.getAsJsonObject(), "image_name", "file_name");
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /** The price of one item in a currency: the dimension's prices if one is picked, else the product's, less its discount. */
    static double unitPrice(JsonObject product, Long dimensionId, int currencyId) {
        JsonObject priced = product;
        if (dimensionId != null) {
            for (JsonElement dimension : Store.arr(product, "dimensions")) {
                if (Store.num(dimension.getAsJsonObject(), "id", -1) == dimensionId) {
                    priced = dimension.getAsJsonObject();
                }
            }
        }
        return discounted(priced, currencyId);
    }

    static double price(JsonObject priced, int currencyId) {
        JsonArray prices = Store.arr(priced, "prices");
        for (JsonElement price : prices) {
            if (Store.num(price.getAsJsonObject(), "currency_id", -1) == currencyId) {
                return Store.dec(price.getAsJsonObject(), "value", 0);
            }
        }
        return prices.size() > 0 ? Store.dec(prices.get(0).getAsJsonObject(), "value", 0) : 0;
    }

    static double discounted(JsonObject priced, int currencyId) {
        double value = price(priced, currencyId);
        if (Store.bool(priced, "is_discount")) {
            value = value * (100 - Store.dec(priced, "discount", 0)) / 100;
        }
        return round(value);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    int currencyOf(Call call) {
        JsonObject settings = call.account == null ? null : call.account.getAsJsonObject("account_settings");
        long currency = Store.num(settings, "currency_id", 0);
        JsonArray currencies = Store.arr(store.object("app_config"), "currencies");
        for (JsonElement c : currencies) {
            if (Store.num(c.getAsJsonObject(), "id", -1) == currency) {
                return (int) currency;
            }
        }
        return currencies.size() > 0 ? (int) Store.num(currencies.get(0).getAsJsonObject(), "id", 0) : 0;
    }

    JsonObject currencyJson(int currencyId) {
        for (JsonElement c : Store.arr(store.object("app_config"), "currencies")) {
            if (Store.num(c.getAsJsonObject(), "id", -1) == currencyId) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- coupons (shop and booking) ----

    /** Checks a coupon for the caller and the given product or service ids; answers the CouponModel. */
    JsonObject coupon(Call call, String destination, List<Integer> ids) {
        JsonObject coupon = findCoupon(call, call.query("couponCode"), destination);
        List<Integer> allowed = Store.ints(coupon.get("_item_ids"));
        JsonArray applicants = new JsonArray();
        for (int id : ids) {
            if (allowed.isEmpty() || allowed.contains(id)) {
                applicants.add(id);
            }
        }
        if (applicants.size() == 0) {
            throw HttpError.bad("ERROR_COUPON_HAS_ANOTHER_DESTINATION");
        }
        JsonObject model = Store.out(coupon).getAsJsonObject();
        model.remove("code");
        model.add("applicant_ids", applicants);
        if (!model.has("discounts")) {
            model.add("discounts", new JsonArray());
        }
        return model;
    }

    JsonObject findCoupon(Call call, String code, String destination) {
        if (code == null || code.isBlank()) {
            throw HttpError.bad("ERROR_COUPON_CODE_IS_INVALID");
        }
        JsonObject coupon = store.findBy("coupons", c -> code.trim().equalsIgnoreCase(Store.str(c, "code")));
        if (coupon == null) {
            throw HttpError.bad("ERROR_COUPON_CODE_IS_INVALID");
        }
        if (!destination.equalsIgnoreCase(Store.str(coupon, "_destination"))) {
            throw HttpError.bad("ERROR_COUPON_HAS_ANOTHER_DESTINATION");
        }
        if (coupon.has("_expires_on") && Store.num(coupon, "_expires_on", Long.MAX_VALUE) < Store.now()) {
            throw HttpError.bad("ERROR_COUPON_IS_EXPIRED");
        }
        Integer account = call.accountIdOrNull();
        if (Store.bool(coupon, "_single_use") && Store.listHas(coupon, "_used_by", account)) {
            throw HttpError.bad("ERROR_COUPON_HAS_BEEN_USED");
        }
        return coupon;
    }

    /** The price after a coupon: a percentage, or a fixed amount per currency spread over the applicant items. */
    static double applyCoupon(JsonObject coupon, double price, int currencyId) {
        if (coupon == null) {
            return price;
        }
        double percent = Store.dec(coupon, "percent_discount_amount", 0);
        if (percent > 0) {
            return round(price * (100 - percent) / 100);
        }
        for (JsonElement discount : Store.arr(coupon, "discounts")) {
            if (Store.num(discount.getAsJsonObject(), "currency_id", -1) == currencyId) {
                return round(Math.max(0, price - Store.dec(discount.getAsJsonObject(), "value", 0)));
            }
        }
        return price;
    }

    // ---- purchases ----

    private Object makePurchase(Call call) {
        int owner = call.accountId();
        JsonObject request = call.jsonObject();
        JsonArray items = Store.arr(request, "products");
        if (items.size() == 0) {
            throw HttpError.bad("ERROR_PRODUCT_ID_IS_INCORRECT");
        }
        int currencyId = currencyOf(call);
        String couponCode = Store.str(request, "coupon_code");
        JsonObject coupon = couponCode == null || couponCode.isBlank() ? null : findCoupon(call, couponCode, "shop");
        List<Integer> couponItems = coupon == null ? List.of() : Store.ints(coupon.get("_item_ids"));
        JsonArray products = new JsonArray();
        double total = 0;
        double beforeDiscount = 0;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = product(Store.pickNum(item, "product_id", "id"));
            long quantity = Store.pickNum(item, "quantity", "amount", "quantity_in_cart") == null ? 1
                    : Store.pickNum(item, "quantity", "amount", "quantity_in_cart");
            if (quantity <= 0 || (product.has("quantity") && Store.num(product, "quantity", 0) < quantity)) {
                throw HttpError.bad("ERROR_PRODUCT_QUANTITY_IS_INCORRECT");
            }
            Long dimensionId = Store.pickNum(item, "dimension_id", "picked_dimension_id");
            double unit = unitPrice(product, dimensionId, currencyId);
            double line = unit * quantity;
            JsonArray components = new JsonArray();
            for (JsonElement c : Store.arr(item, "components")) {
                JsonObject picked = c.getAsJsonObject();
                long componentId = Store.num(picked, "component_id", -1);
                JsonObject component = null;
                for (JsonElement known : Store.arr(product, "components")) {
                    if (Store.pickNum(known.getAsJsonObject(), "product_id", "id") == componentId) {
                        component = known.getAsJsonObject();
                    }
                }
                if (component == null) {
                    throw HttpError.bad("ERROR_SUB_PRODUCT_ID_IS_INCORRECT");
                }
                long paid = Store.num(picked, "amount", 0);
                long free = Store.num(picked, "number_of_free", 0);
                if (free > Store.num(product, "number_of_free_components", 0) * quantity) {
                    throw HttpError.bad("ERROR_PRODUCT_QUANTITY_IS_INCORRECT");
                }
                double componentPrice = discounted(component, currencyId);
                line += componentPrice * paid;
                JsonObject out = new JsonObject();
                out.addProperty("id", componentId);
                out.add("name", Store.pick(component, "product_name", "name"));
                out.addProperty("amount", paid);
                out.addProperty("number_of_free", free);
                out.addProperty("price", componentPrice);
                out.addProperty("price_with_discount", componentPrice);
                out.add("currency", currencyJson(currencyId));
                components.add(out);
            }
            line = round(line);
            double lineAfterCoupon = couponItems.isEmpty() || couponItems.contains(product.get("id").getAsInt())
                    ? applyCoupon(coupon, line, currencyId) : line;
            beforeDiscount += line;
            total += lineAfterCoupon;
            JsonObject bought = new JsonObject();
            bought.addProperty("id", product.get("id").getAsInt());
            bought.addProperty("product_id", product.get("id").getAsInt());
            bought.add("name", product.get("name"));
            bought.addProperty("image_name", firstImage(product));
            bought.addProperty("amount", quantity);
            bought.addProperty("price", line);
            bought.addProperty("price_with_discount", lineAfterCoupon);
            bought.add("currency", currencyJson(currencyId));
            bought.add("product_components", components);
            if (dimensionId != null) {
                bought.addProperty("dimension_id", dimensionId);
            }
            products.add(bought);
        }
        JsonObject delivery = request.has("delivery") && request.get("delivery").isJsonObject()
                ? request.getAsJsonObject("delivery") : new JsonObject();
        double shipment = 0;
        Long providerId = Store.num(delivery, "delivery_type", -1) == 0 ? Store.pickNum(delivery, "shipment_provider_id") : null;
        if (providerId != null) {
            JsonObject provider = null;
            for (JsonElement p : Store.arr(store.object("app_config"), "shipment_providers")) {
                if (Store.num(p.getAsJsonObject(), "id", -1) == providerId) {
                    provider = p.getAsJsonObject();
                }
            }
            if (provider == null) {
                throw HttpError.bad("ERROR_SHIPMENT_PROVIDER_ID_IS_INCORRECT");
            }
            JsonObject prices = new JsonObject();
            prices.add("prices", provider.get("shipping_prices"));
            shipment = price(prices, currencyId);
            JsonObject minimum = new JsonObject();
            minimum.add("prices", provider.get("min_prices_for_free_shipping"));
            if (Store.bool(provider, "is_minimum_price_enabled") && total >= price(minimum, currencyId)) {
                shipment = 0;
            }
            if (coupon != null && Store.bool(coupon, "_free_shipping")) {
                shipment = 0;
            }
        }
        int paymentType = (int) Store.num(request, "payment_type", PAYMENT_CASH);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("_owner_id", owner);
        purchase.add("products", products);
        purchase.addProperty("price", round(total + shipment));
        purchase.addProperty("shipment_price", shipment);
        purchase.addProperty("discount", round(beforeDiscount - total));
        purchase.add("currency", currencyJson(currencyId));
        purchase.addProperty("ordered_date", Store.now());
        purchase.addProperty("status", paymentType == PAYMENT_CREDIT_CARD ? 0 : 1);
        purchase.addProperty("payment_type", paymentType);
        purchase.add("_payment_provider", request.get("payment_provider"));
        purchase.add("delivery", delivery);
        purchase.add("comment", request.get("comment"));
        purchase.addProperty("_paid", false);
        store.insert("purchases", purchase);
        for (JsonElement element : items) {
            JsonObject product = product(Store.pickNum(element.getAsJsonObject(), "product_id", "id"));
            if (product.has("quantity")) {
                Long quantity = Store.pickNum(element.getAsJsonObject(), "quantity", "amount", "quantity_in_cart");
                product.addProperty("quantity", Store.num(product, "quantity", 0) - (quantity == null ? 1 : quantity));
            }
        }
        if (coupon != null) {
            Store.toggle(coupon, "_used_by", owner, true);
        }
        return paymentAnswer(call, "purchase", purchase.get("id").getAsInt(), paymentType,
                (int) Store.num(request, "payment_provider", -1));
    }

    /** The PurchaseResponse: for a card payment the billing page and the provider's type, else no redirect. */
    JsonObject paymentAnswer(Call call, String kind, int id, int paymentType, int providerId) {
        JsonObject answer = new JsonObject();
        JsonObject provider = null;
        JsonElement settings = store.object("app_config").get("settings");
        if (settings != null && settings.isJsonObject()) {
            for (JsonElement p : Store.arr(settings.getAsJsonObject(), "payment_providers")) {
                if (Store.num(p.getAsJsonObject(), "type", -1) == providerId) {
                    provider = p.getAsJsonObject();
                }
            }
        }
        if (paymentType == PAYMENT_CREDIT_CARD) {
            if (provider == null) {
                throw HttpError.bad("OWNER_HASN'T_ANY_CREDENTIALS_FOR_CREDIT_CART_PAYMENT");
            }
            String host = call.header("Host");
            String base = host == null ? server.url() : "http://" + host + "/";
            answer.addProperty("redirect_url", base + "payment/" + kind + "/" + id);
            answer.add("payment_provider", provider.get("type"));
        } else {
            answer.addProperty("payment_provider", 0); // PaymentProviderType.NONE
        }
        // PurchaseResponse reads these two under their camel-case names.
        answer.add("redirectUrl", answer.get("redirect_url"));
        answer.add("paymentProvider", answer.get("payment_provider"));
        return answer;
    }

    private JsonObject ownPurchase(Call call, int id) {
        JsonObject purchase = store.find("purchases", id);
        if (purchase == null || Store.num(purchase, "_owner_id", -1) != call.accountId()) {
            throw HttpError.bad("ERROR_PURCHASE_ID_IS_INCORRECT");
        }
        return purchase;
    }

    /**
     * The billing stand-in: unpaid unless a test switched payments to paid (StubServer
     * setPaymentsPaid); it sends the browser to the marker URL WebPaymentFragment watches.
     */
    private Object paymentPage(Call call) {
        String kind = call.path("kind");
        String table = kind.equals("purchase") ? "purchases" : kind.equals("booking") ? "appointments" : null;
        boolean paid = server.paymentsPaid();
        synchronized (store) {
            JsonObject row = null;
            try {
                row = table == null ? null : store.find(table, Long.parseLong(call.path("id")));
            } catch (NumberFormatException ignored) {
                // unknown page
            }
            if (row == null) {
                return Reply.text(404, "no such payment");
            }
            row.addProperty("_paid", paid);
            if (paid && table.equals("purchases")) {
                row.addProperty("status", 1);
            }
        }
        String host = call.header("Host");
        String base = host == null ? server.url() : "http://" + host + "/";
        return Reply.redirect(base + PAYMENT_MARKER + (paid ? "/success" : "/fail"));
    }
}
