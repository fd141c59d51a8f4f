/*
 * Stand-in for the local-conveyance claims server's data and its /lc/* web services: users with their
 * organisation codes, the policy (modes of transport, purposes), places, claims (LCs) and their trips,
 * all in memory from stubs/server/seed.json. Answers are {"status": .., "msg": ..} as the app's
 * AppUtil.parseStatusMessage splits them; a missing or unknown token gives HTTP 401.
 */
package lc.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClaimsState {

    /** The fixed text LoginActivity puts before and after the password before hashing it. */
    static final String PASSWORD_PREFIX = "YOUR_PASSWORD_PREFIX";
    static final String PASSWORD_SUFFIX = "YOUR_PASSWORD_SUFFIX";
    /** Status of a claim opened by getLCId that lcStatus has not set yet. */
    public static final String NOT_SUBMITTED = "Not Submitted";

    public static final class User {
        public String userName, password, empId;
        public List<String> orgCodes = new ArrayList<>();
    }

    public static final class Session {
        public final User user;
        public final String orgCode;

        Session(User user, String orgCode) {
            this.user = user;
            this.orgCode = orgCode;
        }
    }

    public static final class Place {
        public String placeId, name, description;
        public double lat, lng;
    }

    public static final class Claim {
        public String id, lcNo, lcDate, status, userName, orgCode;
        /** null until the claim is approved (or settled). */
        public String approvedAmount, settledAmount;
        public final List<Trip> trips = new ArrayList<>();
    }

    public static final class Trip {
        public String id, empId, travelDate, time, fromLocation, toLocation, motId, distance, claimedAmt,
                billStatus, purposeId, comments;
        public String billName;
        public byte[] bill;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final JSONArray mot, purpose;
    public final List<Place> places = new ArrayList<>();
    public final Map<String, Claim> claims = new LinkedHashMap<>();
    private int nextClaimId = 1, nextTripId = 1;
    private final SecureRandom random = new SecureRandom();

    ClaimsState(byte[] seedBytes) throws java.io.IOException {
        try {
            JSONObject seed = new JSONObject(new String(seedBytes, StandardCharsets.UTF_8));
            JSONArray userArray = seed.getJSONArray("users");
            for (int i = 0; i < userArray.length(); i++) {
                JSONObject u = userArray.getJSONObject(i);
                User user = new User();
                user.userName = u.getString("userName");
                user.password = u.getString("password");
                user.empId = u.optString("empId", "");
                JSONArray orgs = u.getJSONArray("orgCodes");
                for (int j = 0; j < orgs.length(); j++) {
                    user.orgCodes.add(orgs.getString(j));
                }
                users.put(user.userName, user);
            }
            JSONObject policy = seed.getJSONObject("policy");
            mot = policy.getJSONArray("mot");
            purpose = policy.getJSONArray("purpose");
            JSONArray placeArray = seed.getJSONArray("places");
            for (int i = 0; i < placeArray.length(); i++) {
                JSONObject p = placeArray.getJSONObject(i);
                Place place = new Place();
                place.placeId = p.getString("placeId");
                place.name = p.getString("name");
                place.description = p.getString("description");
                place.lat = p.getDouble("lat");
                place.lng = p.getDouble("lng");
                places.add(place);
            }
            JSONArray claimArray = seed.getJSONArray("claims");
            for (int i = 0; i < claimArray.length(); i++) {
                JSONObject c = claimArray.getJSONObject(i);
                Claim claim = new Claim();
                claim.id = c.getString("id");
                claim.lcNo = c.getString("lcNo");
                claim.lcDate = c.getString("lcDate");
                claim.status = c.getString("status");
                claim.userName = c.getString("userName");
                claim.orgCode = c.getString("orgCode");
                claim.approvedAmount = c.isNull("approvedAmount") ? null : c.getString("approvedAmount");
                claim.settledAmount = c.isNull("settledAmount") ? null : c.getString("settledAmount");
                JSONArray tripArray = c.getJSONArray("trips");
                for (int j = 0; j < tripArray.length(); j++) {
                    JSONObject t = tripArray.getJSONObject(j);
                    Trip trip = new Trip();
                    trip.id = t.getString("id");
                    trip.empId = users.get(claim.userName).empId;
                    trip.travelDate = t.getString("travelDate");
                    trip.time = t.getString("time");
                    trip.fromLocation = t.getString("fromLocation");
                    trip.toLocation = t.getString("toLocation");
                    trip.motId = t.getString("motId");
                    trip.distance = t.getString("distance");
                    trip.claimedAmt = t.getString("claimedAmt");
                    trip.purposeId = t.getString("purposeId");
                    trip.comments = t.isNull("comments") ? null : t.getString("comments");
                    if (!t.isNull("bill")) {
                        trip.billName = t.getString("bill");
                        trip.bill = ClaimsServer.readFile(trip.billName);
                    }
                    trip.billStatus = trip.bill != null ? "Y" : "N";
                    claim.trips.add(trip);
                    nextTripId = Math.max(nextTripId, Integer.parseInt(trip.id) + 1);
                }
                claims.put(claim.id, claim);
                nextClaimId = Math.max(nextClaimId, Integer.parseInt(claim.id) + 1);
            }
        } catch (JSONException e) {
            throw new java.io.IOException("bad seed: " + e.getMessage(), e);
        }
    }

    /** {"status": status, "msg": msg}; msg is a text, a JSONObject or a JSONArray. */
    static JSONObject message(String status, Object msg) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", status);
            body.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    static JSONObject object(Object... keysAndValues) throws JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1] == null ? JSONObject.NULL : keysAndValues[i + 1]);
        }
        return object;
    }

    private static ClaimsServer.Reply ok(Object msg) {
        return new ClaimsServer.Reply(200, message("1", msg));
    }

    /** A refusal the app shows: status "2" with the text, or the JSON object, it reads. */
    private static ClaimsServer.Reply refuse(Object msg) {
        return new ClaimsServer.Reply(200, message("2", msg));
    }

    ClaimsServer.Reply answer(String path, ClaimsServer.Request request) throws JSONException {
        switch (path) {
            case "/lc/login/check":
                return check(request.query("userName"));
            case "/lc/wslogin/LoginLc":
                return login(request.header("userName"), request.header("password"), request.header("orgCode"));
        }
        // create and update carry the token as a multipart field, the rest as a header.
        String token = request.header("token");
        if (token == null) {
            token = request.field("token");
        }
        Session session = token == null ? null : sessions.get(token);
        boolean known = path.equals("/lc/wspolicy/policy") || path.equals("/lc/wsLc/getLcSummary")
                || path.equals("/lc/ws/list") || path.startsWith("/lc/wsLcController/")
                || path.startsWith("/lc/wsDetails/") || path.equals("/lc/wsUpdate/update");
        if (!known) {
            return new ClaimsServer.Reply(404, message("2", "Request not available"));
        }
        if (session == null) {
            return new ClaimsServer.Reply(401, message("2", "Unauthorised access, please login again."));
        }
        switch (path) {
            case "/lc/wspolicy/policy":
                return ok(object("mot", mot, "purpose", purpose));
            case "/lc/wsLc/getLcSummary":
                return summary(session);
            case "/lc/ws/list":
                return list(session, request.header("fromDate"), request.header("toDate"));
            case "/lc/wsLcController/getLCId":
                return openClaim(session);
            case "/lc/wsLcController/create":
                return create(session, request);
            case "/lc/wsLcController/lcStatus":
                return setStatus(session, request.header("lcId"), request.header("status"));
            case "/lc/wsDetails/details":
                return details(session, request.header("lcId"));
            case "/lc/wsDetails/viewImage":
                return viewImage(session, request.header("id"));
            case "/lc/wsUpdate/update":
                return update(session, request);
            default:
                return new ClaimsServer.Reply(404, message("2", "Request not available"));
        }
    }

    /** One org code, or several joined with commas; unknown names get errMsg. */
    ClaimsServer.Reply check(String userName) throws JSONException {
        User user = userName == null ? null : users.get(userName);
        if (user == null) {
            return refuse(object("errMsg", "Invalid username."));
        }
        return ok(object("orgCode", String.join(",", user.orgCodes)));
    }

    ClaimsServer.Reply login(String userName, String hashedPassword, String orgCode) throws JSONException {
        User user = userName == null ? null : users.get(userName);
        if (user == null || !hash(user.password).equals(hashedPassword)) {
            return refuse(object("error", "Invalid username or password."));
        }
        if (!user.orgCodes.contains(orgCode)) {
            return refuse(object("error", "Invalid organisation."));
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        sessions.put(token.toString(), new Session(user, orgCode));
        return ok(object("token", token.toString()));
    }

    /** SHA-256, in lowercase hex, of the prefix, the password and the suffix, as LoginActivity sends it. */
    public static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((PASSWORD_PREFIX + password + PASSWORD_SUFFIX).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The claims of the session's user in the session's organisation. */
    List<Claim> claimsOf(Session session) {
        List<Claim> own = new ArrayList<>();
        for (Claim claim : claims.values()) {
            if (claim.userName.equals(session.user.userName) && claim.orgCode.equals(session.orgCode)) {
                own.add(claim);
            }
        }
        return own;
    }

    Claim claimOf(Session session, String lcId) {
        Claim claim = lcId == null ? null : claims.get(lcId);
        return claim != null && claim.userName.equals(session.user.userName)
                && claim.orgCode.equals(session.orgCode) ? claim : null;
    }

    static double amount(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static double claimed(Claim claim) {
        double sum = 0;
        for (Trip trip : claim.trips) {
            sum += amount(trip.claimedAmt);
        }
        return sum;
    }

    /**
     * Counts of the submitted claims by status and their amounts: pending = claimed amounts of
     * Pending claims, pendingSettled = approved amounts of Approved and Partially_Approved claims,
     * settled = settled amounts, rejected = claimed amounts of Rejected claims, claimed = all claimed.
     * Both arrays are empty when the user has no submitted claim.
     */
    ClaimsServer.Reply summary(Session session) throws JSONException {
        int pending = 0, approved = 0, partiallyApproved = 0, rejected = 0, submitted = 0;
        double pendingAmount = 0, pendingSettledAmount = 0, settledAmount = 0, rejectedAmount = 0, claimedAmount = 0;
        for (Claim claim : claimsOf(session)) {
            String status = claim.status.toLowerCase(Locale.ROOT);
            if (status.equals(NOT_SUBMITTED.toLowerCase(Locale.ROOT))) {
                continue;
            }
            submitted++;
            double claimed = claimed(claim);
            claimedAmount += claimed;
            switch (status) {
                case "pending":
                    pending++;
                    pendingAmount += claimed;
                    break;
                case "approved":
                    approved++;
                    pendingSettledAmount += amount(claim.approvedAmount);
                    break;
                case "partially_approved":
                    partiallyApproved++;
                    pendingSettledAmount += amount(claim.approvedAmount);
                    break;
                case "rejected":
                    rejected++;
                    rejectedAmount += claimed;
                    break;
                case "settled":
                    settledAmount += amount(claim.settledAmount);
                    break;
            }
        }
        JSONArray lcSummary = new JSONArray();
        JSONArray lcAmountSummary = new JSONArray();
        if (submitted > 0) {
            lcSummary.put(object("pending", pending, "approved", approved,
                    "partiallyApproved", partiallyApproved, "rejected", rejected));
            lcAmountSummary.put(object("pendingAmount", money(pendingAmount),
                    "pendingSettledAmount", money(pendingSettledAmount), "settledAmount", money(settledAmount),
                    "rejectedAmount", money(rejectedAmount), "claimedAmount", money(claimedAmount)));
        }
        return ok(object("lcSummary", lcSummary, "lcAmountSummary", lcAmountSummary));
    }

    private static Date day(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        format.setLenient(false);
        return format.parse(text.trim());
    }

    /** The user's claims whose lcDate lies within fromDate..toDate (dd/MM/yyyy); an empty bound is open. */
    ClaimsServer.Reply list(Session session, String fromDate, String toDate) throws JSONException {
        Date from, to;
        try {
            from = fromDate == null || fromDate.trim().isEmpty() ? null : day(fromDate);
            to = toDate == null || toDate.trim().isEmpty() ? null : day(toDate);
        } catch (ParseException e) {
            return refuse("Invalid date, expected dd/MM/yyyy.");
        }
        JSONArray lcList = new JSONArray();
        for (Claim claim : claimsOf(session)) {
            Date date;
            try {
                date = day(claim.lcDate);
            } catch (ParseException e) {
                continue;
            }
            if ((from != null && date.before(from)) || (to != null && date.after(to))) {
                continue;
            }
            lcList.put(object("id", claim.id, "lcNo", claim.lcNo, "lcDate", claim.lcDate, "status", claim.status,
                    "claimedAmount", money(claimed(claim)), "approvedAmount", claim.approvedAmount,
                    "settledAmount", claim.settledAmount));
        }
        return ok(object("lcList", lcList));
    }

    /** getLCId: opens a new claim dated today, not yet submitted. */
    ClaimsServer.Reply openClaim(Session session) throws JSONException {
        Claim claim = new Claim();
        claim.id = String.valueOf(nextClaimId++);
        claim.lcNo = "LC/" + session.orgCode + "/" + claim.id;
        claim.lcDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date());
        claim.status = NOT_SUBMITTED;
        claim.userName = session.user.userName;
        claim.orgCode = session.orgCode;
        claims.put(claim.id, claim);
        return ok(object("lcId", claim.id));
    }

    /** Multipart trip of BackgroundService: fields as it names them, "id" is the claim, billImage the bill. */
    ClaimsServer.Reply create(Session session, ClaimsServer.Request request) throws JSONException {
        Claim claim = claimOf(session, request.field("id"));
        if (claim == null) {
            return new ClaimsServer.Reply(400, message("2", "Invalid lcId."));
        }
        Trip trip = new Trip();
        trip.id = String.valueOf(nextTripId++);
        apply(trip, request);
        claim.trips.add(trip);
        return ok(object("id", trip.id, "lcId", claim.id));
    }

    /** Stores the fields the request carries; a field it leaves out keeps its value. */
    private static void apply(Trip trip, ClaimsServer.Request request) {
        trip.empId = or(request.field("empId"), trip.empId);
        trip.travelDate = or(request.field("travelDate"), trip.travelDate);
        trip.time = or(request.field("time"), trip.time);
        trip.fromLocation = or(request.field("fromLocation"), trip.fromLocation);
        trip.toLocation = or(request.field("toLocation"), trip.toLocation);
        trip.motId = or(request.field("MoTId"), trip.motId);
        trip.distance = or(request.field("distance"), trip.distance);
        trip.claimedAmt = or(request.field("claimedAmt"), trip.claimedAmt);
        trip.purposeId = or(request.field("purposeId"), trip.purposeId);
        byte[] bill = request.files.get("billImage");
        if (bill != null) {
            trip.bill = bill;
            trip.billName = request.fileNames.get("billImage");
        }
        trip.billStatus = trip.bill != null ? "Y" : "N";
    }

    private static String or(String value, String otherwise) {
        return value != null ? value : otherwise;
    }

    /** lcStatus: sets the claim's status ("pending" is stored as "Pending"). */
    ClaimsServer.Reply setStatus(Session session, String lcId, String status) throws JSONException {
        Claim claim = claimOf(session, lcId);
        if (claim == null) {
            return refuse("Invalid lcId.");
        }
        if (status == null || status.trim().isEmpty()) {
            return refuse("Invalid status.");
        }
        claim.status = status.equalsIgnoreCase("pending") ? "Pending" : status;
        return ok(object("lcId", claim.id, "status", claim.status));
    }

    private String policyName(JSONArray list, String id, String nameKey) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            if (entry.getString("id").equals(id)) {
                return entry.getString(nameKey);
            }
        }
        return null;
    }

    /** The claim's trips as ConveyanceListLoader reads them. */
    ClaimsServer.Reply details(Session session, String lcId) throws JSONException {
        Claim claim = claimOf(session, lcId);
        if (claim == null) {
            return refuse("Invalid lcId.");
        }
        JSONArray trips = new JSONArray();
        for (Trip trip : claim.trips) {
            trips.put(object("id", trip.id, "lcId", claim.id, "lcNo", claim.lcNo, "lcDate", claim.lcDate,
                    "travelDate", trip.travelDate, "time", trip.time,
                    "fromLocation", trip.fromLocation, "toLocation", trip.toLocation,
                    "tblModeOfTransport", policyName(mot, trip.motId, "vehicalCode"), "motId", trip.motId,
                    "claimedAmt", trip.claimedAmt, "distance", trip.distance, "comments", trip.comments,
                    "status", claim.status,
                    "tblLcPurpose", policyName(purpose, trip.purposeId, "purposeDescription"), "purposeId", trip.purposeId,
                    "billImage", trip.bill != null ? trip.billName : null, "billStatus", trip.billStatus));
        }
        return ok(trips);
    }

    Trip tripOf(Session session, String id) {
        for (Claim claim : claimsOf(session)) {
            for (Trip trip : claim.trips) {
                if (trip.id.equals(id)) {
                    return trip;
                }
            }
        }
        return null;
    }

    /** The trip's bill as base64 text. */
    ClaimsServer.Reply viewImage(Session session, String id) {
        Trip trip = id == null ? null : tripOf(session, id);
        if (trip == null) {
            return refuse("Invalid id.");
        }
        if (trip.bill == null) {
            return refuse("Image not available");
        }
        return ok(Base64.getEncoder().encodeToString(trip.bill));
    }

    /** Multipart trip of EditActivity: "id" is the trip, "lcId" its claim; a billImage part replaces the bill. */
    ClaimsServer.Reply update(Session session, ClaimsServer.Request request) throws JSONException {
        Claim claim = claimOf(session, request.field("lcId"));
        Trip trip = null;
        if (claim != null) {
            for (Trip t : claim.trips) {
                if (t.id.equals(request.field("id"))) {
                    trip = t;
                }
            }
        }
        if (trip == null) {
            return new ClaimsServer.Reply(400, message("2", "Invalid id."));
        }
        apply(trip, request);
        return ok(object("id", trip.id, "lcId", claim.id));
    }
}
