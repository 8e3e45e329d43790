/*
 * Each request goes through answer, which reads the whole body and then, holding the lock on the
 * shared State, passes it to route for /api/ or to file for /files/. A byte array result goes back
 * as octet-stream, any other object as Gson JSON, and null as an empty 200. A Fail becomes its
 * status with a plain-text reason, and any other exception becomes a 500. Login and Register hand
 * out a random token kept in State.tokens, and the Authorization header is looked up there before
 * the signed-in routes run.
 */
package stubserver;

/*
 * A small working stand-in of the app's REST server, for the tests and the start command.
 * It serves the routes the app calls under /api/ and a picture store under /files/, keeping
 * users, businesses, likes and tokens in memory, seeded from data.json beside this file.
 * Built on the JDK's HttpServer and Gson only.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ApiServer {

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** Starts a server with fresh state on 127.0.0.1; port 0 picks a free one. */
    public static HttpServer start(int port) throws IOException {
        final State state = State.load();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", exchange -> answer(exchange, state, true));
        server.createContext("/files/", exchange -> answer(exchange, state, false));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    // ---- the seed and the state ----

    static class SubCategory { int id; String name; }
    static class Category { int id; String categoryName; String icon; List<SubCategory> subCategories; }
    static class Service { String name; String description; double price; }

    static class Business {
        int businessId; String businessName; String businessInfo; String businessTel; String businessEmail;
        String businessLocation; String businessOperatingTimes; double latitude; double longitude;
        String backgroundImage; int stars; int totalLikes; int categoryId; int subCategoryId;
        String categoryName; String subCategoryName; Service[] services; String address;
        String registrationNumber; boolean published; boolean isDeleted; String owner;
    }

    static class User {
        String name; String email; String password; String contact; String address; String profilePicture;
        String fcmToken; boolean resetRequested; Set<Integer> liked = new LinkedHashSet<Integer>();
    }

    static class Ad { String adImage; String percentage; String description; String onDay; }

    /** Everything one server knows, read fresh from data.json for each server. */
    static class State {
        List<Category> categories;
        List<Business> businesses;
        List<Ad> ads;
        List<String> addresses;
        List<User> users;
        transient Map<String, User> tokens = new HashMap<String, User>();
        transient Map<String, byte[]> files = new HashMap<String, byte[]>();

        /** Reads a fresh copy of data.json. */
        static State load() {
            InputStream in = ApiServer.class.getResourceAsStream("/stubserver/data.json");
            if (in == null) throw new IllegalStateException("stubserver/data.json not on the classpath");
            State state = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
            for (Business b : state.businesses) state.place(b, b.categoryId, b.subCategoryId);
            return state;
        }

        /** Puts the business in the category and sub-category (0 = none), names filled; 400 if unknown. */
        void place(Business b, int categoryId, int subCategoryId) {
            for (Category c : categories) {
                if (c.id != categoryId) continue;
                String subName = null;
                for (SubCategory s : c.subCategories) if (s.id == subCategoryId) subName = s.name;
                if (subCategoryId != 0 && subName == null) throw new Fail(400, "unknown sub-category");
                b.categoryId = categoryId;
                b.categoryName = c.categoryName;
                b.subCategoryId = subCategoryId;
                b.subCategoryName = subName;
                return;
            }
            throw new Fail(400, "unknown category");
        }
    }

    /** A failure answered as its status with a short plain-text reason. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    // ---- request bodies the app sends ----

    static class Login { String email; String password; }
    static class UserData { String contact; String email; String password; String username; String location; String profilePicture; }
    static class FcmToken { String fcmToken; }
    static class IdBody { int id; int businessId; }

    static class BusinessBody {
        int businessId; String businessInfo; String businessTel; String businessName; String businessLocation;
        String businessOperatingTimes; double latitudes; double longtudes; int[] categoryId; String address;
        String backgroundImage; int subCategoryId; String registrationNumber; Service[] services; String businessEmail;
    }

    // ---- plumbing ----

    private static void answer(HttpExchange exchange, State state, boolean api) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            byte[] request = readAll(exchange.getRequestBody());
            Object result;
            synchronized (state) {
                result = api ? route(exchange, state, request) : file(exchange, state, request);
            }
            if (result instanceof byte[]) {
                body = (byte[]) result;
                type = "application/octet-stream";
            } else {
                body = result == null ? new byte[0] : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail fail) {
            status = fail.status;
            body = fail.getMessage().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    private static <T> T parse(byte[] request, Class<T> type) {
        try {
            T body = gson.fromJson(new String(request, StandardCharsets.UTF_8), type);
            if (body == null) throw new Fail(400, "bad body");
            return body;
        } catch (JsonSyntaxException e) {
            throw new Fail(400, "bad body");
        }
    }

    private static String query(HttpExchange exchange, String name) throws UnsupportedEncodingException {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- the picture store ----

    private static Object file(HttpExchange exchange, State state, byte[] request) {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        if (name.isEmpty()) throw new Fail(404, "no file name");
        String method = exchange.getRequestMethod();
        if (method.equals("PUT")) {
            state.files.put(name, request);
            return null;
        }
        if (method.equals("GET")) {
            byte[] bytes = state.files.get(name);
            if (bytes == null) throw new Fail(404, "no such file");
            return bytes;
        }
        throw new Fail(405, "only GET and PUT");
    }

    // ---- the REST routes ----

    private static Object route(HttpExchange exchange, State state, byte[] request) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String route = exchange.getRequestMethod() + " " + path;
        User user = state.tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).trim());

        // Calls open to everybody
        switch (route) {
            case "GET v1/Business/GetCategories":
                return state.categories;
            case "POST v1/Account/Login": {
                Login login = parse(request, Login.class);
                User found = byEmail(state, login.email);
                if (found == null || login.password == null || !login.password.equals(found.password)) {
                    throw new Fail(401, "wrong email or password");
                }
                return signIn(state, found, null);
            }
            case "POST v1/Account/ForgotPassword": {
                User found = byEmail(state, parse(request, Login.class).email);
                if (found == null) throw new Fail(404, "unknown email");
                found.resetRequested = true;
                return null;
            }
            case "GET v1/Account/CheckUserName": {
                String username = query(exchange, "username");
                if (empty(username)) throw new Fail(400, "username required");
                if (byName(state, username) != null) throw new Fail(409, "username already taken");
                return null;
            }
            case "GET v1/Country/GetAutoFillAddress": {
                String word = query(exchange, "searchWord").toLowerCase();
                List<String> found = new ArrayList<String>();
                for (String address : state.addresses) if (address.toLowerCase().contains(word)) found.add(address);
                Map<String, Object> autofill = new LinkedHashMap<String, Object>();
                autofill.put("addresses", found);
                return autofill;
            }
            case "POST v1/Account/Register": {
                UserData data = parse(request, UserData.class);
                if (empty(data.email) || empty(data.username) || empty(data.password)) {
                    throw new Fail(400, "email, username and password required");
                }
                User created = new User();
                save(state, created, data);
                state.users.add(created);
                return signIn(state, created, null);
            }
            case "GET v1/Ads/GetAds":
                return state.ads;
        }

        // Calls that need a signed-in user
        if (user == null) throw new Fail(401, "sign in required");
        switch (route) {
            case "PUT v1/Profile/UpdateUser": {
                save(state, user, parse(request, UserData.class));
                return signIn(state, user, exchange.getRequestHeaders().getFirst("Authorization").trim());
            }
            case "GET v1/Profile/StarMemoryCahe":
                return null;
            case "POST v1/Push/AddFcmToken":
                user.fcmToken = parse(request, FcmToken.class).fcmToken;
                return null;
            case "GET v1/Business/GetBusinessByCategory": {
                int categoryId = number(query(exchange, "categoryId"));
                return views(state, user, b -> b.published && b.categoryId == categoryId);
            }
            case "GET v1/Business/SearchBusinessByCategoryWord": {
                String word = query(exchange, "searchWord").trim().toLowerCase();
                return views(state, user, b -> b.published && (contains(b.businessName, word)
                        || contains(b.categoryName, word) || contains(b.subCategoryName, word)));
            }
            case "GET v1/Business/GetFavourates":
                return views(state, user, b -> user.liked.contains(b.businessId));
            case "POST v1/Like/LikeBusiness": {
                Business b = find(state, parse(request, IdBody.class).businessId);
                if (user.liked.add(b.businessId)) b.totalLikes++;
                return view(b, user);
            }
            case "GET v1/Profile/GetUserProfile": {
                List<String> names = new ArrayList<String>();
                for (JsonObject b : mine(state, user)) names.add(b.get("businessName").getAsString());
                Map<String, Object> profile = new LinkedHashMap<String, Object>();
                profile.put("name", user.name);
                profile.put("address", user.address);
                profile.put("email", user.email);
                profile.put("contactNumber", user.contact);
                profile.put("folowing", 0);
                profile.put("likes", user.liked.size());
                profile.put("favourates", user.liked.size());
                profile.put("bussinessNames", names);
                profile.put("profileImage", user.profilePicture);
                return profile;
            }
            case "GET v1/Profile/GetBusineesProfile":
                return mine(state, user);
            case "PUT v1/Business/PublishBusiness": {
                Business b = owned(state, user, parse(request, IdBody.class).id);
                b.published = !b.published;
                return mine(state, user);
            }
            case "PUT v1/Business/DeleteBusiness":
                owned(state, user, parse(request, IdBody.class).id).isDeleted = true;
                return mine(state, user);
            case "POST v1/Business/AddBusiness": {
                Business b = new Business();
                b.owner = user.email;
                apply(state, b, parse(request, BusinessBody.class));
                int max = 0;
                for (Business other : state.businesses) max = Math.max(max, other.businessId);
                b.businessId = max + 1;
                state.businesses.add(b);
                return mine(state, user);
            }
            case "PUT v1/Business/UpdateBusiness": {
                BusinessBody body = parse(request, BusinessBody.class);
                apply(state, owned(state, user, body.businessId), body);
                return mine(state, user);
            }
        }
        throw new Fail(404, "no such route: " + route);
    }

    // ---- helpers of the routes ----

    private static User byEmail(State state, String email) {
        if (empty(email)) return null;
        for (User u : state.users) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private static User byName(State state, String name) {
        if (empty(name)) return null;
        for (User u : state.users) if (u.name.equalsIgnoreCase(name.trim())) return u;
        return null;
    }

    /** Copies the non-empty fields onto the user; 409 when the email or username is another's. */
    private static void save(State state, User user, UserData data) {
        User other = byEmail(state, data.email);
        if (other != null && other != user) throw new Fail(409, "email already registered");
        other = byName(state, data.username);
        if (other != null && other != user) throw new Fail(409, "username already taken");
        if (!empty(data.email)) {
            for (Business b : state.businesses) if (b.owner.equals(user.email)) b.owner = data.email.trim();
            user.email = data.email.trim();
        }
        if (!empty(data.username)) user.name = data.username.trim();
        if (!empty(data.password)) user.password = data.password;
        if (!empty(data.contact)) user.contact = data.contact;
        if (!empty(data.location)) user.address = data.location;
        if (!empty(data.profilePicture)) user.profilePicture = data.profilePicture;
    }

    /** SignInViewModel of the user, with a new token unless one is given. */
    private static Map<String, Object> signIn(State state, User user, String token) {
        if (token == null) {
            token = UUID.randomUUID().toString();
            state.tokens.put(token, user);
        }
        Map<String, Object> signIn = new LinkedHashMap<String, Object>();
        signIn.put("email", user.email);
        signIn.put("phoneNumber", user.contact);
        signIn.put("name", user.name);
        signIn.put("token", token);
        signIn.put("location", user.address);
        signIn.put("profilePicture", user.profilePicture);
        return signIn;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "not a number: " + s);
        }
    }

    private static boolean contains(String text, String word) {
        return text != null && text.toLowerCase().contains(word);
    }

    /** The business as the app's CategoryView, as seen by the user. */
    private static JsonObject view(Business b, User user) {
        JsonObject view = gson.toJsonTree(b).getAsJsonObject();
        view.remove("owner");
        view.addProperty("isLiked", user != null && user.liked.contains(b.businessId));
        view.addProperty("isBusinessOwner", user != null && user.email.equals(b.owner));
        return view;
    }

    /** The undeleted businesses that pass the test, as the user sees them. */
    private static List<JsonObject> views(State state, User user, Predicate<Business> test) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (Business b : state.businesses) if (!b.isDeleted && test.test(b)) found.add(view(b, user));
        return found;
    }

    private static List<JsonObject> mine(State state, User user) {
        return views(state, user, b -> user.email.equals(b.owner));
    }

    private static Business find(State state, int id) {
        for (Business b : state.businesses) if (b.businessId == id && !b.isDeleted) return b;
        throw new Fail(404, "no such business");
    }

    private static Business owned(State state, User user, int id) {
        Business b = find(state, id);
        if (!user.email.equals(b.owner)) throw new Fail(403, "not your business");
        return b;
    }

    /** Copies the posted fields onto the business; checked before anything changes. */
    private static void apply(State state, Business b, BusinessBody body) {
        if (empty(body.businessName)) throw new Fail(400, "business name required");
        if (body.categoryId == null || body.categoryId.length == 0) throw new Fail(400, "category required");
        state.place(b, body.categoryId[0], body.subCategoryId);
        b.businessName = body.businessName.trim();
        b.businessInfo = body.businessInfo;
        b.businessTel = body.businessTel;
        b.businessEmail = body.businessEmail;
        b.businessLocation = body.businessLocation;
        b.businessOperatingTimes = body.businessOperatingTimes;
        b.latitude = body.latitudes;
        b.longitude = body.longtudes;
        b.address = body.address;
        b.registrationNumber = body.registrationNumber;
        b.backgroundImage = body.backgroundImage;
        b.services = body.services == null ? new Service[0] : body.services;
    }
}
