// Stand-in for the app's own back-end: its in-memory state (members, coupons, loans and their
// periods, payment requests, messages, uploads), the fixed data from data.json and the
// back-office acts.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class State {

    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Text fields of a member's profile (UserModel keys), "" until set. */
    static final String[] TEXT_FIELDS = {"TrueName", "CardNo", "EducationName", "InComeName",
            "JTProvinceName", "JTCityName", "JTDisName", "JTAddress",
            "GZProvinceName", "GZCityName", "GZDisName", "GZAddress", "CompanyName"};
    static final String[] ID_FIELDS = {"EducationID", "InComeID", "JTProvinceID", "JTCityID", "JTDisID",
            "GZProvinceID", "GZCityID", "GZDisID"};

    static class Member {
        int id;
        String mobile, pwd, nickName, headImg = "";
        final JSONObject profile = new JSONObject();
        final Map<Integer, Integer> certs = new HashMap<>();
        final List<JSONObject> coupons = new ArrayList<>();
        final List<JSONObject> messages = new ArrayList<>();
        JSONObject bank;
        String bankKey;
    }

    static class Period {
        int id, index;
        double principal, interest, applyfee, userfee, yhq;
        LocalDateTime paidTime;

        double due() {
            return round2(principal + interest + applyfee + userfee - yhq);
        }
    }

    static class Loan {
        int id, memberId, num, status;
        String loanNo, loanUse;
        double money, interest, applyfee, userfee, coMoney;
        LocalDateTime applyTime, loanTime;
        final List<Period> periods = new ArrayList<>();

        double backM() {
            return round2(money + interest + applyfee + userfee);
        }
    }

    /** A repayment (type 1, whole loan) or renewal (type 2, one period) request. */
    static class Payment {
        int id, memberId, type, loanId, periodId, payType;
        double amount;
        String remark = "", payKey;
        boolean confirmed;
    }

    final JSONObject data;
    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<String, Member> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Integer, String> tickets = new HashMap<>();
    final Map<Integer, Loan> loans = new LinkedHashMap<>();
    final Map<Integer, Payment> payments = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JSONObject> leaveMsgs = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    int nextMember = 10001, nextLoan = 1, nextPeriod = 1, nextPayment = 1, nextTicket = 1, nextCoupon = 1, nextMessage = 1;

    State() throws IOException {
        try (InputStream in = State.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IOException("/stubserver/data.json not found on the classpath");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            data = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return LocalDateTime.now().format(FMT);
    }

    String randomKey() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    // ---- members ----

    Member createMember(String mobile, String pwd) {
        if (memberByMobile(mobile) != null) {
            throw new IllegalStateException("该手机号已注册");
        }
        Member m = new Member();
        m.id = nextMember++;
        m.mobile = mobile;
        m.pwd = pwd;
        m.nickName = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        for (String f : TEXT_FIELDS) {
            m.profile.put(f, "");
        }
        for (String f : ID_FIELDS) {
            m.profile.put(f, 0);
        }
        for (Object item : data.getJSONArray("CertItems")) {
            m.certs.put(((JSONObject) item).getIntValue("ID"), -1);
        }
        JSONObject t = data.getJSONObject("Coupon");
        JSONObject c = new JSONObject();
        c.put("ID", nextCoupon);
        c.put("Type", t.getIntValue("Type"));
        c.put("MemberID", m.id);
        c.put("State", 0);
        c.put("IsDel", 0);
        c.put("Money", t.getDoubleValue("Money"));
        c.put("Fullmoney", t.getDoubleValue("Fullmoney"));
        c.put("Code", "YHQ" + (100000 + nextCoupon++));
        c.put("Des", t.getString("Des"));
        c.put("AddTime", now());
        c.put("EndTime", LocalDateTime.now().plusDays(t.getIntValue("ValidDays")).format(FMT));
        c.put("UseTime", "");
        c.put("TrueName", "");
        m.coupons.add(c);
        members.put(m.id, m);
        JSONObject w = data.getJSONObject("WelcomeMessage");
        message(m, w.getString("Title"), w.getString("Contents"));
        return m;
    }

    Member memberByMobile(String mobile) {
        for (Member m : members.values()) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    String newToken(Member m) {
        String token = randomKey();
        tokens.put(token, m);
        return token;
    }

    void message(Member m, String title, String contents) {
        JSONObject msg = new JSONObject();
        msg.put("ID", nextMessage++);
        msg.put("Title", title);
        msg.put("Contents", contents);
        msg.put("AddTime", now());
        m.messages.add(0, msg);
    }

    static boolean couponOver(JSONObject c) {
        return LocalDateTime.parse(c.getString("EndTime"), FMT).isBefore(LocalDateTime.now());
    }

    /** Every required item (IsCert 1) not yet passed, by name. */
    List<String> missingCerts(Member m) {
        List<String> missing = new ArrayList<>();
        for (Object o : data.getJSONArray("CertItems")) {
            JSONObject item = (JSONObject) o;
            if (item.getIntValue("IsCert") == 1 && m.certs.getOrDefault(item.getIntValue("ID"), -1) != 1) {
                missing.add(item.getString("Name"));
            }
        }
        return missing;
    }

    // ---- loans ----

    Loan latestLoan(Member m) {
        Loan latest = null;
        for (Loan l : loans.values()) {
            if (l.memberId == m.id) {
                latest = l;
            }
        }
        return latest;
    }

    /** Stores a loan in status 1 with its periods: principal, interest, fees and coupon split evenly. */
    Loan createLoan(Member m, double money, int num, double interest, double coMoney, String loanUse) {
        JSONObject fee = data.getJSONObject("Fee");
        Loan l = new Loan();
        l.id = nextLoan++;
        l.memberId = m.id;
        l.money = money;
        l.num = num;
        l.interest = round2(interest);
        l.applyfee = fee.getDoubleValue("Applyfee");
        l.userfee = fee.getDoubleValue("Userfee");
        l.coMoney = coMoney;
        l.loanUse = loanUse;
        l.status = 1;
        l.applyTime = LocalDateTime.now();
        l.loanNo = "JK" + l.applyTime.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", l.id);
        double[] pr = split(money, num), in = split(l.interest, num), af = split(l.applyfee, num),
                uf = split(l.userfee, num), cp = split(coMoney, num);
        for (int i = 0; i < num; i++) {
            Period p = new Period();
            p.id = nextPeriod++;
            p.index = i + 1;
            p.principal = pr[i];
            p.interest = in[i];
            p.applyfee = af[i];
            p.userfee = uf[i];
            p.yhq = cp[i];
            l.periods.add(p);
        }
        loans.put(l.id, l);
        message(m, "借款申请已提交", "您的借款申请（编号" + l.loanNo + "，" + fmt(money) + "元，" + num + "期）已提交，正在审核中。");
        return l;
    }

    static double[] split(double total, int n) {
        double[] parts = new double[n];
        double each = Math.floor(total * 100 / n) / 100.0;
        for (int i = 0; i < n; i++) {
            parts[i] = i == n - 1 ? round2(total - each * (n - 1)) : each;
        }
        return parts;
    }

    static String fmt(double v) {
        return String.format("%.2f", v);
    }

    LocalDateTime dueTime(Loan l, Period p) {
        LocalDateTime base = l.loanTime != null ? l.loanTime : l.applyTime;
        return base.plusDays((long) data.getIntValue("PeriodDays") * p.index);
    }

    /** Whole days an unpaid period of a paid-out loan is past its due time. */
    long overdueDays(Loan l, Period p) {
        if (l.status != 3 || p.paidTime != null) {
            return 0;
        }
        return Math.max(0, ChronoUnit.DAYS.between(dueTime(l, p), LocalDateTime.now()));
    }

    double fine(Loan l, Period p) {
        return round2(p.principal * data.getDoubleValue("FineRatePerDay") * overdueDays(l, p));
    }

    Period period(Loan l, int periodId) {
        for (Period p : l.periods) {
            if (p.id == periodId) {
                return p;
            }
        }
        return null;
    }

    private void setStatus(Loan l, int status, String title, String text) {
        l.status = status;
        message(members.get(l.memberId), title, "您的借款（编号" + l.loanNo + "）" + text);
    }

    private Loan loan(int loanId) {
        Loan l = loans.get(loanId);
        if (l == null) {
            throw new IllegalArgumentException("借款不存在: " + loanId);
        }
        return l;
    }

    void approve(int loanId) {
        Loan l = loan(loanId);
        if (l.status != 1) {
            throw new IllegalStateException("只有审核中的借款可以通过审核");
        }
        setStatus(l, 2, "审核通过", "已通过审核，等待放款。");
    }

    void payOut(int loanId) {
        Loan l = loan(loanId);
        if (l.status != 1 && l.status != 2) {
            throw new IllegalStateException("只有审核中或已通过的借款可以放款");
        }
        l.loanTime = LocalDateTime.now();
        setStatus(l, 3, "放款成功", "已放款" + fmt(l.money) + "元，请按期还款，首期还款日"
                + dueTime(l, l.periods.get(0)).format(FMT) + "。");
    }

    void refuse(int loanId) {
        Loan l = loan(loanId);
        if (l.status != 1) {
            throw new IllegalStateException("只有审核中的借款可以拒绝");
        }
        setStatus(l, 5, "审核失败", "未通过审核，您提交的资料不符合放款条件。");
    }

    void cancel(Loan l) {
        setStatus(l, 6, "借款已取消", "已取消。");
    }

    /** Confirms a recorded payment: a repayment pays every open period, a renewal its own period. */
    void confirmPayment(int paymentId) {
        Payment pay = payments.get(paymentId);
        if (pay == null) {
            throw new IllegalArgumentException("还款记录不存在: " + paymentId);
        }
        if (pay.confirmed) {
            throw new IllegalStateException("该笔款项已确认");
        }
        Loan l = loan(pay.loanId);
        if (l.status != 3) {
            throw new IllegalStateException("该借款不在还款中");
        }
        pay.confirmed = true;
        LocalDateTime t = LocalDateTime.now();
        Member m = members.get(l.memberId);
        for (Period p : l.periods) {
            if (p.paidTime == null && (pay.type == 1 || p.id == pay.periodId)) {
                p.paidTime = t;
                if (pay.type == 2) {
                    message(m, "续期成功", "您的借款（编号" + l.loanNo + "）第" + p.index + "期已还款" + fmt(pay.amount) + "元。");
                }
            }
        }
        boolean open = false;
        for (Period p : l.periods) {
            open |= p.paidTime == null;
        }
        if (!open) {
            setStatus(l, 4, "还款完成", "已全部还清，感谢您的使用。");
        }
    }

    // ---- answers in the app's model shapes ----

    /** FQItemModel of one period. */
    JSONObject periodJson(Loan l, Period p) {
        Member m = members.get(l.memberId);
        JSONObject o = new JSONObject();
        o.put("ID", p.id);
        o.put("MemberID", l.memberId);
        o.put("LoanStatus", p.paidTime != null ? 1 : 0);
        o.put("LoanNo", l.loanNo);
        o.put("TrueName", m.profile.getString("TrueName"));
        o.put("Mobile", m.mobile);
        o.put("BackTime", dueTime(l, p).format(FMT));
        o.put("RepaymentTime", p.paidTime != null ? p.paidTime.format(FMT) : "");
        o.put("ApplyMoney", p.principal);
        o.put("Interest", p.interest);
        o.put("Applyfee", p.applyfee);
        o.put("Userfee", p.userfee);
        o.put("YHQ", p.yhq);
        o.put("BackM", p.due());
        o.put("FinePayable", fine(l, p));
        o.put("YQDays", overdueDays(l, p));
        return o;
    }

    /** RepayModel of a loan: what is still open (unpaid periods), the fine, the last and next due dates. */
    JSONObject repayJson(Loan l) {
        double money = 0, interest = 0, applyfee = 0, userfee = 0, coupon = 0, due = 0, fine = 0;
        Period next = null;
        for (Period p : l.periods) {
            if (p.paidTime == null) {
                money += p.principal;
                interest += p.interest;
                applyfee += p.applyfee;
                userfee += p.userfee;
                coupon += p.yhq;
                due += p.due();
                fine += fine(l, p);
                if (next == null) {
                    next = p;
                }
            }
        }
        Period last = l.periods.get(l.periods.size() - 1);
        Member m = members.get(l.memberId);
        JSONObject o = new JSONObject();
        o.put("AdoptMoney", round2(money));
        o.put("AdoptInterest", round2(interest));
        o.put("AdoptApplyfee", round2(applyfee));
        o.put("AdoptUserfee", round2(userfee));
        o.put("CoMoney", round2(coupon));
        o.put("AdoptBackM", round2(due));
        o.put("FinePayable", round2(fine));
        o.put("AdoptBackTime", dueTime(l, last).format(FMT));
        o.put("XCAddTime", dueTime(l, next != null ? next : last).format(FMT));
        o.put("days", l.num);
        o.put("backm", l.backM());
        o.put("BankName", m.bank != null ? m.bank.getString("BankName") : "");
        o.put("BankNo", m.bank != null ? m.bank.getString("BankNo") : "");
        return o;
    }

    /** BorrowModel of a loan. */
    JSONObject borrowJson(Loan l) {
        JSONObject o = new JSONObject();
        o.put("ID", l.id);
        o.put("LoanNo", l.loanNo);
        o.put("LoanType", l.num > 1 ? 1 : 0);
        o.put("ApplyTime", l.applyTime.format(FMT));
        if (l.loanTime != null) {
            o.put("LoanTime", l.loanTime.format(FMT));
        }
        o.put("BackTime", dueTime(l, l.periods.get(l.periods.size() - 1)).format(FMT));
        o.put("ApplyMoney", l.money);
        o.put("ApplyDay", l.num);
        o.put("Interest", l.interest);
        o.put("Applyfee", l.applyfee);
        o.put("Userfee", l.userfee);
        o.put("CoMoney", l.coMoney);
        o.put("BackM", l.backM());
        o.put("AdoptBackM", round2(l.backM() - l.coMoney));
        o.put("LoanStatus", l.status);
        return o;
    }

    /** Looks up {province, city, county} by their ids in the area tree; null when any is missing. */
    JSONObject[] area(int provinceId, int cityId, int countyId) {
        JSONObject pr = child(data.getJSONArray("Areas"), provinceId);
        JSONObject ci = pr == null ? null : child(pr.getJSONArray("Cities"), cityId);
        JSONObject co = ci == null ? null : child(ci.getJSONArray("Counties"), countyId);
        return co == null ? null : new JSONObject[]{pr, ci, co};
    }

    private static JSONObject child(JSONArray list, int id) {
        for (Object o : list) {
            if (((JSONObject) o).getString("AreaId").equals(String.valueOf(id))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject byId(JSONArray list, int id) {
        if (list != null) {
            for (Object o : list) {
                if (((JSONObject) o).getIntValue("ID") == id) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }
}
