/*
 * Stand-in for the inspection service the app calls (SOAP 1.1, namespace http://tempuri.org/).
 * Answers every operation the app sends from seed.json and what it is sent, keeps cases in memory
 * and uploads as files in a data folder, serves report PDFs and files over GET, and keeps what is
 * posted to the log endpoint. Listens on 127.0.0.1 only.
 */
package inspection.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Routes each HTTP request through handle. A GET goes to get, which serves a report PDF or a file
 * under the data folder. Any other request whose path ends in /api/v1/logdata.php has its body
 * appended to logs. Everything else goes to soap, which takes the first element inside Body as the
 * operation (or the last segment of the SOAPAction header when Body has none) and that element's
 * children as parameters, the first of any repeated name winning. Each operation then runs in call
 * while holding the instance's lock, so pool threads never change cases, OTPs or recorded requests
 * at once. A Fault, including one armed by failNext for a single call of an operation, becomes a
 * soap:Client fault with status 500, and any other exception becomes soap:Server. The static
 * methods act on the instance the latest start stored in current.
 */
public class InspectionService {
    private static final String NS = "http://tempuri.org/";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a");
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static InspectionService current;

    /** One case as the service holds it: the fields sent plus what later operations changed. */
    static class Case {
        final String id;
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Map<String, String>> images = new ArrayList<>();
        final List<String> videos = new ArrayList<>();
        final Map<String, String> report = new LinkedHashMap<>();
        final Map<String, String> tyres = new LinkedHashMap<>();
        final List<String> remarks = new ArrayList<>();
        /** The back office's QC flags and their dates; a new case has had none. */
        final Map<String, String> qc = new LinkedHashMap<>(Map.of("QCMAKER", "no", "QCCHECKER", "no", "QCMAKEDATE", "", "QCDONEDATE", ""));
        String created, submittedDate = "", status = "Pending", allocatedTo, allocatedName, consumer;
        boolean submitted, returned;
        long order;

        Case(String id) {
            this.id = id;
        }

        String get(String key) {
            return fields.getOrDefault(key, "");
        }

        /** The stage the app filters by: the maker's check is level 2, both checks a pass, which it asks for as level 3. */
        String stage() {
            return !"yes".equals(qc.get("QCMAKER")) ? "QC Level 1" : "yes".equals(qc.get("QCCHECKER")) ? "QC Level 3" : "QC Level 2";
        }
    }

    /** A reply the caller sees as a SOAP Fault. */
    static class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Path dataDir;
    private final JsonObject seed;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> pendingOtps = new HashMap<>();
    private final Map<String, String> sentOtps = new HashMap<>();
    private final Map<String, Case> cases = new LinkedHashMap<>();
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Map<String, String> failing = new HashMap<>();
    private int lastId = 100000;
    private long order;

    private InspectionService(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        seed = JsonParser.parseString(Files.readString(seedPath())).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        for (JsonElement e : seed.getAsJsonArray("cases")) {
            JsonObject o = e.getAsJsonObject();
            Case c = new Case(o.get("id").getAsString());
            o.getAsJsonObject("fields").entrySet().forEach(en -> c.fields.put(en.getKey(), en.getValue().getAsString()));
            c.status = o.get("status").getAsString();
            c.returned = "Returned".equals(c.status);
            if (o.has("qc")) {
                o.getAsJsonObject("qc").entrySet().forEach(en -> c.qc.put(en.getKey(), en.getValue().getAsString()));
            }
            c.submitted = true;
            c.created = CREATED.format(LocalDateTime.now());
            c.submittedDate = SHOWN.format(LocalDateTime.now());
            c.order = ++order;
            cases.put(c.id, c);
            lastId = Math.max(lastId, Integer.parseInt(c.id));
        }
        JsonObject stfc = seed.getAsJsonObject("stfc");
        Path app = this.dataDir.resolve("app").resolve(stfc.get("file").getAsString());
        Files.createDirectories(app.getParent());
        Files.writeString(app, "Stand-in update package, version " + stfc.get("version").getAsInt() + "\n");
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    // ---- static API for tests in the same JVM ----

    public static synchronized InspectionService start(int port) throws IOException {
        return start(port, Files.createTempDirectory("inspection-service"));
    }

    public static synchronized InspectionService start(int port, Path dataDir) throws IOException {
        Files.createDirectories(dataDir);
        current = new InspectionService(port, dataDir);
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current.executor.shutdownNow();
            current = null;
        }
    }

    /** The port the running instance listens on. */
    public static int port() {
        return current.server.getAddress().getPort();
    }

    /** The OTP last sent (printed) for this agency id and mobile, or null. */
    public static String lastOtp(String agencyId, String mobile) {
        synchronized (current) {
            return current.sentOtps.get(key(agencyId, mobile));
        }
    }

    /** The bodies posted to /api/v1/logdata.php, in order. */
    public static List<String> logs() {
        return new ArrayList<>(current.logs);
    }

    /** The SendConsumerSMS, AllocateUser and StafcStatus requests received, in order. */
    public static List<Map<String, String>> requests() {
        synchronized (current) {
            return new ArrayList<>(current.requests);
        }
    }

    /** Makes the next call of op answer a SOAP Fault with this message (a service error). */
    public static void failNext(String op, String message) {
        synchronized (current) {
            current.failing.put(op, message);
        }
    }

    /** The version-control values (mutable: a test may raise new_version). */
    public static JsonObject config() {
        return current.seed.getAsJsonObject("config");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        InspectionService s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Inspection service stand-in on " + s.base + ", data in " + s.dataDir);
    }

    private static Path seedPath() {
        String prop = System.getProperty("inspection.seed");
        if (prop != null) {
            return Paths.get(prop);
        }
        if (Files.exists(Paths.get("seed.json"))) {
            return Paths.get("seed.json");
        }
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.exists(d.resolve("stubs/service/seed.json"))) {
                return d.resolve("stubs/service/seed.json");
            }
        }
        throw new IllegalStateException("seed.json not found (set -Dinspection.seed)");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
            } else if (path.endsWith("/api/v1/logdata.php")) {
                logs.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, 200, "application/json", "{\"status\":\"success\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                soap(ex, ex.getRequestBody().readAllBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        byte[] body = null;
        String type = "application/octet-stream";
        if (path.startsWith("/report/") && path.endsWith(".pdf")) {
            String id = path.substring(8, path.length() - 4);
            synchronized (this) {
                Case c = cases.get(id);
                if (c != null && c.submitted) {
                    body = ReportPdf.build(reportLines(c));
                    type = "application/pdf";
                }
            }
        } else if (path.startsWith("/files/")) {
            Path file = dataDir.resolve(path.substring(7)).normalize();
            if (file.startsWith(dataDir) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, body);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void soap(HttpExchange ex, byte[] body) throws IOException {
        String op = null;
        Map<String, String> p = new LinkedHashMap<>();
        String xml;
        int code;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element env = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            Element opEl = child(child(env, "Body"), null);
            if (opEl != null) {
                op = opEl.getLocalName();
                for (Node n = opEl.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        p.putIfAbsent(n.getLocalName(), n.getTextContent().trim());
                    }
                }
            } else if (ex.getRequestHeaders().getFirst("SOAPAction") != null) {
                String action = ex.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
                op = action.substring(action.lastIndexOf('/') + 1);
            }
            String result;
            synchronized (this) {
                result = call(op, p);
            }
            code = 200;
            xml = "<" + op + "Response xmlns=\"" + NS + "\"><" + op + "Result>" + esc(result)
                    + "</" + op + "Result></" + op + "Response>";
        } catch (Exception e) {
            String msg = e instanceof Fault ? e.getMessage() : "Server was unable to process request. " + e;
            code = 500;
            xml = "<soap:Fault><faultcode>soap:" + (e instanceof Fault ? "Client" : "Server")
                    + "</faultcode><faultstring>" + esc(msg) + "</faultstring></soap:Fault>";
        }
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + xml + "</soap:Body></soap:Envelope>";
        send(ex, code, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static Element child(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- operations ----

    private String call(String op, Map<String, String> p) throws Fault, IOException {
        if (op == null) {
            throw new Fault("No operation in the request");
        }
        if (failing.containsKey(op)) {
            throw new Fault(failing.remove(op));
        }
        switch (op) {
            case "GenerateOTP": return generateOtp(p.getOrDefault("agencyid", ""), p.getOrDefault("mobile", ""));
            case "AuthinticateOTP": return authenticateOtp(p);
            case "STFCLoginNew": return partnerLogin(p);
            case "StafcStatus": return abort(p);
            case "GetReportData": return reportData().toString();
            case "GetDamageMaster": return damageMaster().toString();
            case "GetVehicleMasterNew": return vehicleMaster(p.get("loginid"));
            case "GetBankBranchUser": return bankBranchUsers(p.get("bankid")).toString();
            case "GetAgentINSCOMPROBranch": return companyRows(user(p.get("mob")), false).toString();
            case "SurveyourInsCompDtls": return companyRows(user(p.get("surid")), false).toString();
            case "AgentDetails": return companyRows(user(p.get("surid")), true).toString();
            case "VersionControlNew": return versionControl(p.get("bankid")).toString();
            case "homeapi": return homeApi(p.get("stfc_version"));
            case "GenerateCaseSurvayournew": return createCase(p);
            case "UpdateCaseSurvayourNew": return updateCase(p);
            case "SaveReportData": return saveReport(p);
            case "UpdateTyreValue": return updateTyres(p);
            case "update_specialremark": return specialRemark(p);
            case "UploadImageLiveNew": return uploadImage(p);
            case "UploadVedio": return uploadVideo(p);
            case "update_finalstatus": return finalStatus(p);
            case "UpdateReturnStatus": return returnStatus(p);
            case "SendConsumerSMS": return consumerSms(p);
            case "AllocateUser": return allocate(p);
            case "ImageUploadStatus":
            case "StatusFilter": return submittedCases(p);
            case "GetCaseforInternalProposal": return internalProposals(p);
            default: throw new Fault("Unknown operation: " + op);
        }
    }

    private static String key(String agencyId, String mobile) {
        return agencyId.trim().toLowerCase() + "/" + mobile.trim();
    }

    private String generateOtp(String agencyId, String mobile) {
        JsonObject u = login(agencyId, mobile);
        JsonObject r = new JsonObject();
        if (u == null) {
            r.addProperty("STATUS", "Invalid Login details");
            return r.toString();
        }
        String otp = String.format("%06d", random.nextInt(1_000_000));
        pendingOtps.put(key(agencyId, mobile), otp);
        sentOtps.put(key(agencyId, mobile), otp);
        System.out.println("OTP for " + agencyId + "/" + mobile + ": " + otp);
        r.addProperty("STATUS", "Success");
        r.addProperty("COMPID", s(u, "COMPID"));
        r.addProperty("COMPNAME", s(company(s(u, "COMPID")), "COMPNAME"));
        return r.toString();
    }

    private String authenticateOtp(Map<String, String> p) {
        String k = key(p.getOrDefault("agencyid", ""), p.getOrDefault("mobile", ""));
        JsonObject u = login(p.getOrDefault("agencyid", ""), p.getOrDefault("mobile", ""));
        if (u != null && p.getOrDefault("otp", "").equals(pendingOtps.get(k))) {
            pendingOtps.remove(k);
            return loginReply(u).toString();
        }
        return failure(u == null ? "Invalid Login details" : "Invalid OTP. Please enter the OTP sent to your mobile.");
    }

    private static String failure(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("ERR", "104");
        r.addProperty("STATUS", message);
        return r.toString();
    }

    private JsonObject loginReply(JsonObject u) {
        JsonObject r = new JsonObject();
        r.addProperty("ERR", "1000");
        r.addProperty("STATUS", "Success");
        for (Map.Entry<String, JsonElement> e : u.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                r.add(e.getKey(), e.getValue());
            }
        }
        r.addProperty("COMPNAME", s(company(s(u, "COMPID")), "COMPNAME"));
        JsonObject cfg = versionControl(s(u, "COMPID"));
        for (String k : new String[]{"TCFLAG", "TCTEXT", "valuation_purpose", "VIDEO_MANDATORYFLAG", "RequestInternally",
                "INSURACE_MANDATORYFLAG", "RC_MANADATORYFLAG", "REQUEST_CUSTOMERFLAG", "REQUEST_EMPLOYEEFLAG",
                "HELPLINE_NORTH", "HELPLINE_SOUTH", "HELPLINE_EAST", "HELPLINE_WEST", "EmailSupport", "BODYTYPE", "TYRES"}) {
            r.add(k, cfg.get(k));
        }
        return r;
    }

    private String partnerLogin(Map<String, String> p) {
        JsonObject u = login(p.getOrDefault("EmpID", ""), p.getOrDefault("Mobileno", ""));
        if (u == null || !"5".equals(s(u, "COMPID"))) {
            return failure("Invalid employee details");
        }
        String proposal = p.getOrDefault("ProposalID", "");
        if (proposal.isEmpty()) {
            return failure("Proposal id is missing");
        }
        JsonObject r = loginReply(u);
        JsonObject cfg = versionControl(s(u, "COMPID"));
        Case c = cases.values().stream().filter(x -> proposal.equals(x.get("PropsalID"))).reduce((a, b) -> b).orElse(null);
        r.addProperty("resubmit", c != null && c.returned ? "resubmit" : "");
        r.addProperty("vehicletype", c == null ? "" : c.get("vehtype"));
        r.addProperty("CaseID", c == null ? "" : c.id);
        r.addProperty("VehicleDetails", c == null ? "" : (c.get("make") + " " + c.get("model") + " " + c.get("regno")).trim());
        r.addProperty("video_link", s(cfg, "video_link"));
        r.addProperty("updateinsurance", s(cfg, "updateinsurance"));
        r.addProperty("updaterc", s(cfg, "updaterc"));
        r.addProperty("ProposalID", proposal);
        return r.toString();
    }

    private String abort(Map<String, String> p) {
        requests.add(new LinkedHashMap<>(p));
        for (Case c : cases.values()) {
            if (!c.submitted && p.getOrDefault("PropsalID", "").equals(c.get("PropsalID"))) {
                c.status = p.getOrDefault("status", "Aborted");
            }
        }
        return "Status updated";
    }

    private JsonArray reportData() {
        JsonArray rows = new JsonArray();
        int partId = 0;
        for (Map.Entry<String, JsonElement> vt : seed.getAsJsonObject("parts").entrySet()) {
            for (Map.Entry<String, JsonElement> cat : vt.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement part : cat.getValue().getAsJsonArray()) {
                    // A part may have damages of its own (a tyre condition has none: it is a percentage).
                    JsonObject own = seed.getAsJsonObject("part_damages");
                    JsonArray set = own.has(part.getAsString()) ? own.getAsJsonArray(part.getAsString())
                            : seed.getAsJsonObject("damage_sets").getAsJsonArray(cat.getKey());
                    JsonObject r = new JsonObject();
                    r.addProperty("VTYPE", vt.getKey());
                    r.addProperty("PARTID", String.valueOf(++partId));
                    r.addProperty("PARTNAME", part.getAsString());
                    for (int i = 0; i < 5; i++) {
                        JsonObject d = i < set.size() ? damage(set.get(i).getAsString()) : null;
                        r.addProperty("DAMAGEID" + (i + 1), d == null ? "" : s(d, "id"));
                        r.addProperty("DAMAGENAME" + (i + 1), d == null ? "" : s(d, "name"));
                    }
                    r.addProperty("CATEGORY", cat.getKey());
                    rows.add(r);
                }
            }
        }
        return rows;
    }

    /** Damages per vehicle type; a type without parts of its own uses type 44's, as the app does. */
    private JsonArray damageMaster() {
        JsonObject parts = seed.getAsJsonObject("parts");
        List<String> types = new ArrayList<>(parts.keySet());
        seed.getAsJsonObject("vehicle_types").keySet().stream().filter(t -> !types.contains(t)).forEach(types::add);
        JsonArray rows = new JsonArray();
        for (String vt : types) {
            List<String> names = new ArrayList<>();
            for (String cat : parts.getAsJsonObject(parts.has(vt) ? vt : "44").keySet()) {
                seed.getAsJsonObject("damage_sets").getAsJsonArray(cat).forEach(n -> {
                    if (!names.contains(n.getAsString())) {
                        names.add(n.getAsString());
                    }
                });
            }
            for (String name : names) {
                JsonObject d = damage(name);
                JsonObject r = new JsonObject();
                r.addProperty("VTYPE", vt);
                r.addProperty("DAMAGEID1", s(d, "id"));
                r.addProperty("DAMAGENAME1", name);
                r.addProperty("CATEGORY", s(d, "code"));
                rows.add(r);
            }
        }
        return rows;
    }

    private String vehicleMaster(String loginId) {
        JsonArray rows = new JsonArray();
        if (user(loginId) != null) {
            for (JsonElement e : seed.getAsJsonArray("vehicles")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("error", "");
                rows.add(r);
            }
        }
        return rows.toString();
    }

    /** Branches of the caller's company (bankid is a user id or a company id) and their users. */
    private JsonArray bankBranchUsers(String bankId) {
        JsonObject u = user(bankId);
        JsonObject comp = company(u != null ? s(u, "COMPID") : bankId);
        JsonArray rows = new JsonArray();
        if (comp == null) {
            return rows;
        }
        for (JsonElement ro : comp.getAsJsonArray("ros")) {
            for (JsonElement b : ro.getAsJsonObject().getAsJsonArray("branches")) {
                String branchId = s(b.getAsJsonObject(), "BRANCHID");
                JsonArray users = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("users")) {
                    JsonObject x = e.getAsJsonObject();
                    if (branchId.equals(s(x, "USER_BRANCHCODE"))) {
                        users.add(row("UserID", s(x, "ID"), "UserDisplayName", s(x, "NAME"), "Mob_No", s(x, "MOBILE"),
                                "Agency_Emp_code", s(x, "AGENCYEMPLOYEECODE")));
                    }
                }
                JsonObject r = row("BranchID", branchId, "BranchName", s(b.getAsJsonObject(), "BRANCHNAME"));
                r.add("UserDetails", users);
                rows.add(r);
            }
        }
        return rows;
    }

    /** Company/RO/branch rows (or agent rows) for the companies the user works for. */
    private JsonArray companyRows(JsonObject u, boolean agents) {
        JsonArray rows = new JsonArray();
        if (u == null) {
            return rows;
        }
        for (JsonElement id : u.getAsJsonArray("inscomp")) {
            JsonObject comp = company(id.getAsString());
            for (JsonElement roE : comp.getAsJsonArray("ros")) {
                JsonObject ro = roE.getAsJsonObject();
                for (JsonElement bE : ro.getAsJsonArray("branches")) {
                    JsonObject b = bE.getAsJsonObject();
                    if (!agents) {
                        rows.add(row("COMPID", s(comp, "COMPID"), "COMPNAME", s(comp, "COMPNAME"), "ROID", s(ro, "ROID"),
                                "RONAME", s(ro, "RONAME"), "BRANCHID", s(b, "BRANCHID"), "BRANCHNAME", s(b, "BRANCHNAME"), "error", ""));
                        continue;
                    }
                    for (JsonElement a : b.getAsJsonArray("agents")) {
                        rows.add(row("COMPID", s(comp, "COMPID"), "ROID", s(ro, "ROID"), "BRANCHID", s(b, "BRANCHID"),
                                "AGENTID", s(a.getAsJsonObject(), "AGENTID"), "AGENTNAME", s(a.getAsJsonObject(), "AGENTNAME"), "error", ""));
                    }
                }
            }
        }
        return rows;
    }

    /** The global values with the company's own over them, plus body and tyre types. */
    private JsonObject versionControl(String compId) {
        JsonObject r = seed.getAsJsonObject("config").deepCopy();
        JsonObject comp = company(compId);
        if (comp != null && comp.has("config")) {
            comp.getAsJsonObject("config").entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        }
        r.add("BODYTYPE", seed.getAsJsonArray("BODYTYPE"));
        r.add("TYRES", seed.getAsJsonArray("TYRES"));
        return r;
    }

    private String homeApi(String sentVersion) {
        JsonObject stfc = seed.getAsJsonObject("stfc");
        String file = stfc.get("file").getAsString();
        int sent = toInt(sentVersion, 0);
        JsonObject r = new JsonObject();
        r.addProperty("stfc_version", sent < stfc.get("version").getAsInt() ? "2" : "1");
        r.addProperty("is_critical", s(stfc, "is_critical"));
        r.addProperty("stfc_url_new", base + "/files/app/" + file);
        try {
            r.addProperty("file_size", String.valueOf(Files.size(dataDir.resolve("app").resolve(file))));
        } catch (IOException e) {
            r.addProperty("file_size", "0");
        }
        return r.toString();
    }

    private String createCase(Map<String, String> p) {
        if (user(p.get("surid")) == null) {
            return "[" + row("status", "401", "error", "Invalid surveyor id") + "]";
        }
        String proposal = p.getOrDefault("PropsalID", "");
        Case c = proposal.isEmpty() ? null : cases.values().stream()
                .filter(x -> !x.submitted && proposal.equals(x.get("PropsalID"))).findFirst().orElse(null);
        if (c == null) {
            c = new Case(String.valueOf(++lastId));
            c.created = CREATED.format(LocalDateTime.now());
            c.order = ++order;
            cases.put(c.id, c);
        }
        c.fields.putAll(p);
        return "[" + row("status", "200", "error", c.id) + "]";
    }

    private String updateCase(Map<String, String> p) {
        Case c = cases.get(p.get("case_id"));
        if (c == null) {
            return "[" + row("error", "101", "status", "Invalid case id") + "]";
        }
        p.forEach((k, v) -> {
            if (!k.equals("case_id")) {
                c.fields.put(k, v);
            }
        });
        return "[" + row("error", "1000", "status", "Case updated successfully") + "]";
    }

    private Case known(String id) throws Fault {
        Case c = cases.get(id);
        if (c == null) {
            throw new Fault("Invalid case id: " + id);
        }
        return c;
    }

    private String saveReport(Map<String, String> p) throws Fault {
        Case c = known(p.get("caseid"));
        String before = c.report.put(p.getOrDefault("partid", ""),
                p.getOrDefault("vtype", "") + "|" + p.getOrDefault("parttype", "") + "|" + p.getOrDefault("damages", ""));
        return "[" + row("error", before == null ? "1000" : "1001") + "]";
    }

    private String updateTyres(Map<String, String> p) throws Fault {
        Case c = known(p.get("case_id"));
        String[] names = p.getOrDefault("TyreName", "").split(",");
        String[] values = p.getOrDefault("TyreValue", "").split(",");
        for (int i = 0; i < names.length; i++) {
            c.tyres.put(names[i], i < values.length ? values[i] : "");
        }
        return "Tyre values updated";
    }

    private String specialRemark(Map<String, String> p) throws Fault {
        Case c = known(p.get("case_id"));
        c.remarks.add(p.getOrDefault("remarks", "") + (p.getOrDefault("ref", "").isEmpty() ? "" : " (" + p.get("ref") + ")"));
        return "Remarks updated";
    }

    private String uploadImage(Map<String, String> p) throws IOException {
        Case c = cases.get(p.get("caseid"));
        String name = Paths.get(p.getOrDefault("imgname", "image.jpg")).getFileName().toString();
        String failed = upload(c, p.get("img"), name);
        if (failed != null) {
            return failed;
        }
        Map<String, String> img = new LinkedHashMap<>(p);
        img.remove("img");
        img.put("imgname", name);
        c.images.add(img);
        return "[{\"STATUS\":100}]";
    }

    private String uploadVideo(Map<String, String> p) throws IOException {
        Case c = cases.get(p.get("caseid"));
        String name = "video_" + (c == null ? 0 : c.videos.size() + 1) + "." + p.getOrDefault("ext", "mp4").replaceAll("[^A-Za-z0-9]", "");
        String failed = upload(c, p.get("img"), name);
        if (failed != null) {
            return failed;
        }
        c.videos.add(name);
        return "[{\"STATUS\":100}]";
    }

    /** Stores the base64 bytes as data/cases/<id>/<name>; returns the failure reply, or null. */
    private String upload(Case c, String base64, String name) throws IOException {
        if (c == null) {
            return "[{\"STATUS\":101,\"MESSAGE\":\"Invalid case id\"}]";
        }
        byte[] bytes = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        if (bytes.length == 0) {
            return "[{\"STATUS\":102,\"MESSAGE\":\"No file received\"}]";
        }
        Path dir = dataDir.resolve("cases").resolve(c.id);
        Files.createDirectories(dir);
        Files.write(dir.resolve(name), bytes);
        return null;
    }

    private String finalStatus(Map<String, String> p) {
        Case c = cases.get(p.get("case_id"));
        if (c == null) {
            return row("message", "Invalid case id").toString();
        }
        c.submitted = true;
        c.submittedDate = SHOWN.format(LocalDateTime.now());
        c.order = ++order;
        return row("message", "success").toString();
    }

    private String returnStatus(Map<String, String> p) {
        Case c = cases.get(p.get("caseid"));
        if (c == null) {
            return row("message", "Invalid case id").toString();
        }
        if (!c.returned) {
            return row("message", "Case is not returned").toString();
        }
        c.returned = false;
        c.status = "Pending";
        c.submitted = true;
        c.submittedDate = SHOWN.format(LocalDateTime.now());
        c.order = ++order;
        return row("message", "success").toString();
    }

    private String consumerSms(Map<String, String> p) {
        Case c = cases.get(p.get("caseuid"));
        String type = p.getOrDefault("requesttype", "");
        requests.add(new LinkedHashMap<>(p));
        String status;
        if (c == null) {
            status = "Invalid case id";
        } else if (type.equals("cancel")) {
            c.consumer = null;
            status = "Request cancelled";
        } else if (!type.equals("submit") && !type.equals("resend")) {
            status = "Invalid request type";
        } else if (!p.getOrDefault("Mob", "").matches("\\d{10}")) {
            status = "Invalid mobile number";
        } else {
            c.consumer = type;
            System.out.println("SMS to " + p.get("Mob") + " for case " + c.id + " (" + type + ")");
            status = "Delivered";
        }
        return row("SMSSTATUS", status).toString();
    }

    private String allocate(Map<String, String> p) {
        Case c = cases.get(p.get("CaseUID"));
        String type = p.getOrDefault("requesttype", "");
        requests.add(new LinkedHashMap<>(p));
        String status;
        if (c == null) {
            status = "Invalid case id";
        } else if (type.equals("submit")) {
            if (user(p.get("UserID")) == null) {
                status = "Invalid user";
            } else {
                c.allocatedTo = s(user(p.get("UserID")), "ID");
                c.allocatedName = p.getOrDefault("UserName", "");
                status = "success";
            }
        } else if (type.equals("cancel")) {
            status = c.allocatedTo == null ? "No request found for this case" : "success";
            c.allocatedTo = null;
            c.allocatedName = null;
        } else {
            status = "Invalid request type";
        }
        return row("STATUS", status).toString();
    }

    /** The user's submitted cases, newest first: page pagesize (from 0) of pagecount rows. */
    private String submittedCases(Map<String, String> p) {
        String login = p.getOrDefault("loginid", "");
        String filter = p.getOrDefault("status", "");
        List<Case> list = new ArrayList<>();
        for (Case c : cases.values()) {
            if (c.submitted && (login.equals(c.get("surid")) || login.equals(c.allocatedTo))
                    && (filter.isEmpty() || filter.equalsIgnoreCase("All") || filter.equalsIgnoreCase(c.status)
                    || filter.equalsIgnoreCase(c.stage()))) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.order, a.order));
        int size = toInt(p.get("pagecount"), 20);
        JsonArray rows = new JsonArray();
        for (Case c : page(list, toInt(p.get("pagesize"), 0) * size, size)) {
            JsonObject creator = user(c.get("surid"));
            JsonObject r = row("CaseId", c.id, "CaseStatus", c.status, "EmployeeID", s(creator, "AGENCYEMPLOYEECODE"),
                    "Registrationnumber", c.get("regno"), "SubmittedDate", c.submittedDate, "VehicleImageFront", frontImage(c),
                    "VehicleMake", c.get("make"), "VehicleModel", c.get("model"), "VideouploadSuccessflag", c.videos.isEmpty() ? "N" : "Y",
                    "report_url", base + "/report/" + URLEncoder.encode(c.id, StandardCharsets.UTF_8) + ".pdf",
                    "Requestedby", c.allocatedTo == null ? "" : s(creator, "NAME"),
                    "Submitedby", c.allocatedTo == null ? s(creator, "NAME") : c.allocatedName,
                    "InternalProposal", c.allocatedTo == null ? "N" : "Y", "ImageStatus", c.images.isEmpty() ? "N" : "Y",
                    "ConsumerStatus", c.consumer == null ? "N" : "Y");
            c.qc.forEach(r::addProperty);
            r.addProperty("Countoftotalimagesuploaded", c.images.size());
            rows.add(r);
        }
        return rows.toString();
    }

    private String frontImage(Case c) {
        for (Map<String, String> img : c.images) {
            if ((img.getOrDefault("tagname", "") + img.get("imgname")).toLowerCase().contains("front")) {
                return base + "/files/cases/" + c.id + "/" + URLEncoder.encode(img.get("imgname"), StandardCharsets.UTF_8).replace("+", "%20");
            }
        }
        return "";
    }

    /** Cases allocated to the user and not yet submitted: pagecount rows from offset pagesize. */
    private String internalProposals(Map<String, String> p) {
        String login = p.getOrDefault("loginID", "");
        List<Case> list = new ArrayList<>();
        for (Case c : cases.values()) {
            if (!c.submitted && login.equals(c.allocatedTo)) {
                list.add(c);
            }
        }
        JsonArray rows = new JsonArray();
        for (Case c : page(list, toInt(p.get("pagesize"), 0), toInt(p.get("pagecount"), 20))) {
            JsonObject creator = user(c.get("surid"));
            String[] names = names(c);
            JsonObject r = row("CASE_UID", c.id, "CUST_NAME", c.get("custname"), "CUST_CONTACTNO", c.get("contactno"),
                    "ADDRESS", c.get("address"), "VEHC_TYPE", c.get("vehtype"),
                    "veh_name", s(seed.getAsJsonObject("vehicle_types"), c.get("vehtype")), "MAKE", c.get("make"),
                    "MODEL", c.get("model"), "VEHC_REGNO", c.get("regno"), "CHASSIS_NO", c.get("chassisno"),
                    "ENGINE_NO", c.get("engineno"), "FORMAT_NO", c.get("formatno"), "INSCOMP_REF", c.get("inscomprefno"),
                    "INSPECTION_STATUS", c.get("inspstatus"), "CANCEL_REASON", c.get("canceledreason"),
                    "INSPECTION_REMARK", c.get("inspremark"), "BILL_PAYEE", c.get("billpay"), "CONVEYANCE_KMS", c.get("conkms"),
                    "CONVEYANCE_DTLS", c.get("condetails"), "meterreading", c.get("mreading"), "fuelused", c.get("fused"),
                    "myear", c.get("myear"), "color", c.get("color"), "docvarfie", c.get("docvarifi"), "no_of_tyre", c.get("no_of_tyre"),
                    "ins_comp", c.get("inscompid"), "ins_comp_name", names[0], "INS_COMP_RO", c.get("roid"), "ins_comp_ro_name", names[1],
                    "BRANCH", c.get("branchid"), "ins_comp_branch_name", names[2], "AGENT_ID", c.get("agentid"), "agent_name", names[3],
                    "GENCASE_REMARK", String.join("; ", c.remarks), "insp_name", s(creator, "NAME"), "createddate", c.created,
                    "requesterId", c.get("surid"), "requesterName", s(creator, "NAME"));
            rows.add(r);
        }
        return rows.toString();
    }

    /** Company, RO, branch and agent names of a case, from the seed. */
    private String[] names(Case c) {
        String[] n = {"", "", "", ""};
        JsonObject comp = company(c.get("inscompid"));
        if (comp == null) {
            return n;
        }
        n[0] = s(comp, "COMPNAME");
        for (JsonElement roE : comp.getAsJsonArray("ros")) {
            JsonObject ro = roE.getAsJsonObject();
            if (s(ro, "ROID").equals(c.get("roid"))) {
                n[1] = s(ro, "RONAME");
            }
            for (JsonElement bE : ro.getAsJsonArray("branches")) {
                JsonObject b = bE.getAsJsonObject();
                if (s(b, "BRANCHID").equals(c.get("branchid"))) {
                    n[2] = s(b, "BRANCHNAME");
                }
                for (JsonElement a : b.getAsJsonArray("agents")) {
                    if (s(a.getAsJsonObject(), "AGENTID").equals(c.get("agentid"))) {
                        n[3] = s(a.getAsJsonObject(), "AGENTNAME");
                    }
                }
            }
        }
        return n;
    }

    private List<String> reportLines(Case c) {
        String[] n = names(c);
        List<String> lines = new ArrayList<>(List.of("Vehicle Inspection Report", "",
                "Case Id: " + c.id, "Proposal Id: " + c.get("PropsalID"), "Status: " + c.status, "Submitted: " + c.submittedDate,
                "Submitted by: " + s(user(c.get("surid")), "NAME"), "Company: " + n[0], "RO / Branch: " + n[1] + " / " + n[2],
                "Customer: " + c.get("custname") + "  " + c.get("contactno"), "Address: " + c.get("address"),
                "Vehicle: " + s(seed.getAsJsonObject("vehicle_types"), c.get("vehtype")) + " - " + c.get("make") + " " + c.get("model"),
                "Registration: " + c.get("regno") + "   Year: " + c.get("myear"),
                "Chassis: " + c.get("chassisno") + "   Engine: " + c.get("engineno"),
                "Images uploaded: " + c.images.size() + "   Video: " + (c.videos.isEmpty() ? "No" : "Yes"), ""));
        c.report.forEach((part, v) -> lines.add("Part " + part + ": " + v.replace("|", " / ")));
        c.tyres.forEach((t, v) -> lines.add("Tyre " + t + ": " + v));
        c.remarks.forEach(r -> lines.add("Remark: " + r));
        return lines.size() > 46 ? lines.subList(0, 46) : lines;
    }

    // ---- seed look-ups and small helpers ----

    private JsonObject login(String agencyId, String mobile) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (s(u, "USERNAME").equalsIgnoreCase(agencyId.trim()) && s(u, "MOBILE").equals(mobile.trim())) {
                return u;
            }
        }
        return null;
    }

    /** A user by id (or by mobile, as GetAgentINSCOMPROBranch's parameter is named). */
    private JsonObject user(String idOrMobile) {
        JsonObject u = find("users", "ID", idOrMobile);
        return u != null ? u : find("users", "MOBILE", idOrMobile);
    }

    private JsonObject company(String id) {
        return find("companies", "COMPID", id);
    }

    private JsonObject damage(String name) {
        return find("damages", "name", name);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o == null || key == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return o;
    }

    private static <T> List<T> page(List<T> list, int from, int size) {
        from = Math.max(0, Math.min(from, list.size()));
        return list.subList(from, Math.min(list.size(), from + Math.max(0, size)));
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
