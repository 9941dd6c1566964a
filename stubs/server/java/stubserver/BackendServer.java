// Stand-in for the app's own back-end: the HTTP side. A small HTTP/1.1 server on a plain socket
// (the JDK's com.sun.net.httpserver refuses request targets such as "//Cert/CertStatus", which the
// app sends). Reads the JSON envelope MyAsyncHttpClient sends (caller values under "dynamic",
// member by "token") or the multipart form of an upload, routes by path (repeated slashes
// collapsed, case ignored) and answers {"result":..,"message":..} plus the endpoint's keys.
// Also the operator calls and the Java API that tests and the README start use.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Serves the app's HTTP API on one loopback socket. acceptLoop hands each connection to a pooled
 * daemon thread. serve reads the request line, the headers and a Content-Length or chunked body.
 * handle tries a GET page from Handlers first, then looks up the normalized path in the route
 * table built by the constructor. parse turns the JSON envelope or multipart form into a Req, and
 * each handler runs while holding the lock on State. A Refuse thrown during parsing or handling
 * becomes a result/message reply with status 200. start begins accepting; stop closes the socket
 * and the pool.
 */
public class BackendServer {

    /** A refusal: answered as {"result": result, "message": message}. */
    static class Refuse extends RuntimeException {
        final int result;

        Refuse(int result, String message) {
            super(message);
            this.result = result;
        }
    }

    /** One request: the token, the caller's values and, for multipart, the uploaded files. */
    static class Req {
        String token;
        JSONObject p = new JSONObject();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String str(String key) {
            Object v = p.get(key);
            return v == null ? "" : v.toString().trim();
        }

        double num(String key) {
            Object v = p.get(key);
            if (v instanceof Number) {
                return ((Number) v).doubleValue();
            }
            try {
                return v == null ? 0 : Double.parseDouble(v.toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int integer(String key) {
            return (int) Math.round(num(key));
        }
    }

    private final State state;
    private final Handlers handlers;
    private final Map<String, Function<Req, JSONObject>> routes = new HashMap<>();
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });

    private BackendServer(int port) throws IOException {
        state = new State();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        handlers = new Handlers(state, "http://127.0.0.1:" + socket.getLocalPort());
        Handlers h = handlers;
        route("Tool/TimeStamp", h::timeStamp);
        route("Tool/SendCode", h::sendCode);
        route("Member/Reg", h::register);
        route("Member/Login", h::login);
        route("Member/MemberInfo", h::memberInfo);
        route("Member/UpdateMember", h::updateMember);
        route("Member/Uploadhead", h::uploadHead);
        route("Member/UpPwd", h::upPwd);
        route("Tool/UploadImage", h::uploadImage);
        route("Cert/CertSetInfo", h::certSetInfo);
        route("Cert/MemberInfoCert", h::memberInfoCert);
        route("Cert/BankCert", h::bankCert);
        route("Cert/CertStatus", h::certStatus);
        route("Loan/LoanInfo", r -> Handlers.list(state.data.getJSONArray("LoanInfo")));
        route("Loan/TermInfo", r -> Handlers.list(state.data.getJSONArray("TermInfo")));
        route("Tool/TermInfo", h::toolTermInfo);
        route("Loan/ApplyLoanStatus", h::applyLoanStatus);
        route("Loan/NewApplyLoan", h::applyLoan);
        route("Loan/CancelLoanApply", h::cancelLoan);
        route("Member/MyLoanApply", h::myLoanApply);
        route("Member/MyInstallmentApply", h::myInstallmentApply);
        route("Loan/NewMyApplyLoan", h::myApplyLoan);
        route("Loan/NewRepaymentLoan", h::repaymentLoan);
        route("Loan/NewApplyRenew", h::applyRenew);
        route("Loan/NewRenewPay", h::renewPay);
        route("Loan/LoanContract", h::loanContract);
        route("Loan/CouponInfo", h::couponInfo);
        route("Tool/SinglePage", h::singlePage);
        route("Tool/Area", r -> Handlers.rows(state.data.getJSONArray("Areas")));
        route("Tool/BankInfo", r -> Handlers.list(state.data.getJSONArray("Banks")));
        route("Tool/FAQ", h::faq);
        route("Tool/MySysMessage", h::sysMessage);
        route("Tool/AddLeaveMsg", h::addLeaveMsg);
        route("Tool/LoanSystem", r -> Handlers.list(state.data.getJSONArray("Products")));
        route("Tool/QQServiceUrl", r -> Handlers.data(state.data.getJSONObject("QQService").toJSONString()));
        route("Tool/BasicInfo", r -> Handlers.data(state.data.getJSONObject("BasicInfo").toJSONString()));
        route("Tool/MaxVersion", h::maxVersion);
        route("Tool/Advertising", h::advertising);
        route("Operator/Approve", r -> operator(() -> state.approve(r.integer("loanid"))));
        route("Operator/PayOut", r -> operator(() -> state.payOut(r.integer("loanid"))));
        route("Operator/Refuse", r -> operator(() -> state.refuse(r.integer("loanid"))));
        route("Operator/ConfirmPayment", r -> operator(() -> state.confirmPayment(r.integer("renewid"))));
        route("Operator/Code", r -> {
            String code = state.codes.get(r.str("mobile"));
            if (code == null) {
                throw new Refuse(0, "该手机号没有发送过验证码");
            }
            return Handlers.data(code);
        });
    }

    private void route(String path, Function<Req, JSONObject> handler) {
        routes.put(("/" + path).toLowerCase(Locale.ROOT), handler);
    }

    private JSONObject operator(Runnable act) {
        try {
            act.run();
        } catch (IllegalStateException | IllegalArgumentException e) {
            throw new Refuse(0, e.getMessage());
        }
        return Handlers.ok("操作成功");
    }

    static String normalize(String path) {
        String p = ("/" + path).replaceAll("/+", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Reads one request (Content-Length or chunked body), answers it and closes the connection. */
    private void serve(Socket c) {
        try (Socket conn = c) {
            conn.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(conn.getInputStream());
            OutputStream out = conn.getOutputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int i = h.indexOf(':');
                if (i > 0) {
                    headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body;
            if (headers.containsKey("content-length")) {
                body = in.readNBytes(Integer.parseInt(headers.get("content-length")));
            } else if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    buf.write(in.readNBytes(n));
                }
                while (!readLine(in).isEmpty()) {
                    // trailers
                }
                body = buf.toByteArray();
            } else {
                body = new byte[0];
            }
            String target = line.length > 1 ? line[1] : "/";
            int q = target.indexOf('?');
            Object[] answer = handle(line[0], q >= 0 ? target.substring(0, q) : target, headers.get("content-type"), body);
            byte[] bytes = (byte[]) answer[2];
            int status = (Integer) answer[0];
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Error")
                    + "\r\nContent-Type: " + answer[1] + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // broken or malformed request: the connection is dropped
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    /** Answers {status, content type, bytes}. */
    private Object[] handle(String method, String rawPath, String contentType, byte[] body) {
        String path = normalize(rawPath);
        try {
            if ("GET".equals(method)) {
                Object[] page;
                synchronized (state) {
                    page = handlers.page(path);
                }
                if (page != null) {
                    return new Object[]{200, page[0], page[1]};
                }
            }
            Function<Req, JSONObject> handler = routes.get(path);
            if (handler == null) {
                return json(404, reply(0, "接口不存在: " + rawPath));
            }
            JSONObject answer;
            try {
                Req req = parse(contentType, body);
                synchronized (state) {
                    answer = handler.apply(req);
                }
            } catch (Refuse r) {
                answer = reply(r.result, r.getMessage());
            }
            return json(200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(500, reply(0, "服务器错误: " + e));
        }
    }

    private static Object[] json(int status, JSONObject o) {
        return new Object[]{status, "application/json; charset=utf-8", o.toJSONString().getBytes(StandardCharsets.UTF_8)};
    }

    static JSONObject reply(int result, String message) {
        JSONObject o = new JSONObject();
        o.put("result", result);
        o.put("message", message);
        return o;
    }

    private static Req parse(String type, byte[] body) {
        Req req = new Req();
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(req, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
            req.token = req.p.getString("token");
            return req;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return req;
        }
        JSONObject env;
        try {
            env = JSON.parseObject(text);
        } catch (RuntimeException e) {
            throw new Refuse(0, "请求格式错误");
        }
        req.token = env.getString("token");
        Object dyn = env.get("dynamic");
        if (dyn instanceof JSONObject) {
            req.p = (JSONObject) dyn;
        } else if (dyn instanceof String && ((String) dyn).trim().startsWith("{")) {
            req.p = JSON.parseObject((String) dyn);
        }
        return req;
    }

    /** Splits a multipart body; text parts become values, parts with a filename become files. */
    private static void parseMultipart(Req req, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                req.files.put(name, bytes);
                req.fileNames.put(name, fileName);
            } else {
                req.p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- Java API for tests and hand runs ----

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        Thread t = new Thread(s::acceptLoop, "stubserver-accept");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    public String lastCode(String mobile) {
        synchronized (state) {
            return state.codes.get(mobile);
        }
    }

    public String register(String mobile, String password) {
        synchronized (state) {
            return state.newToken(state.createMember(mobile, password));
        }
    }

    public void passCerts(String token) {
        synchronized (state) {
            State.Member m = state.tokens.get(token);
            if (m == null) {
                throw new IllegalArgumentException("unknown token");
            }
            m.certs.replaceAll((id, s) -> 1);
        }
    }

    /** Back-office act: deletes every message of the member. */
    public void clearMessages(String token) {
        synchronized (state) {
            state.tokens.get(token).messages.clear();
        }
    }

    public void approve(int loanId) {
        synchronized (state) {
            state.approve(loanId);
        }
    }

    public void payOut(int loanId) {
        synchronized (state) {
            state.payOut(loanId);
        }
    }

    public void refuse(int loanId) {
        synchronized (state) {
            state.refuse(loanId);
        }
    }

    public void confirmPayment(int renewId) {
        synchronized (state) {
            state.confirmPayment(renewId);
        }
    }

    /** Back-office act: publishes a new app version (Tool/MaxVersion type 1); isUpdate 0 optional, else required. */
    public void publishVersion(String verSionNO, int isUpdate) {
        synchronized (state) {
            state.data.getJSONObject("Versions").getJSONObject("1").fluentPut("VerSionNO", verSionNO)
                    .fluentPut("IsUpdate", isUpdate).put("Content", "<p>" + verSionNO + " 新功能上线</p>");
        }
    }

    /** Test look-up: a stored loan (BorrowModel keys plus LoanUse), or null. */
    public JSONObject loan(int loanId) {
        synchronized (state) {
            State.Loan l = state.loans.get(loanId);
            return l == null ? null : state.borrowJson(l).fluentPut("LoanUse", l.loanUse);
        }
    }

    /** Test look-up: a recorded repayment/renewal (Type, PayType, Remark, Confirmed), or null. */
    public JSONObject payment(int id) {
        synchronized (state) {
            State.Payment p = state.payments.get(id);
            return p == null ? null : new JSONObject().fluentPut("Type", p.type).fluentPut("PayType", p.payType)
                    .fluentPut("Remark", p.remark).fluentPut("Confirmed", p.confirmed);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        BackendServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Back-end stand-in listening on http://127.0.0.1:" + port + "/");
        new CountDownLatch(1).await();
    }
}
