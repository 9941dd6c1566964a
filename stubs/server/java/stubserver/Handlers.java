// Stand-in for the app's own back-end: one method per endpoint the app calls, each checking the
// request against the in-memory state and answering with the keys its APIManager method reads;
// plus the pages the stand-in serves (uploaded images, bound card, online pay page).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.BackendServer.Refuse;
import stubserver.BackendServer.Req;
import stubserver.State.Loan;
import stubserver.State.Member;
import stubserver.State.Payment;
import stubserver.State.Period;

/**
 * Implements each endpoint as a method from Req to the reply JSON, reading and changing the shared
 * State that BackendServer locks around every call. Failures are thrown as Refuse, with result -1
 * for an unknown token and 0 otherwise. Where a login is needed, member() resolves the token
 * first, and ownLoan limits loans to their owner. register and login consume a one-use ticket
 * issued by timeStamp. page() returns the bytes of the banner, the update package, uploaded images
 * and the bank-card and payment pages named by keys handed out in replies, or null so that routing
 * continues.
 */
class Handlers {

    private final State s;
    private final String base;

    Handlers(State state, String base) {
        this.s = state;
        this.base = base;
    }

    // ---- reply helpers ----

    static JSONObject ok(String message) {
        return BackendServer.reply(1, message);
    }

    static JSONObject data(Object data) {
        JSONObject o = ok("成功");
        o.put("data", data);
        return o;
    }

    static JSONObject list(Object list) {
        JSONObject o = ok("成功");
        o.put("list", list);
        return o;
    }

    static JSONObject rows(Object rows) {
        JSONObject o = ok("成功");
        JSONObject dyn = new JSONObject();
        dyn.put("rows", rows);
        o.put("dynamic", dyn);
        return o;
    }

    static Refuse no(String message) {
        return new Refuse(0, message);
    }

    private Member member(Req r) {
        if (r.token == null || r.token.isEmpty()) {
            throw no("请先登录");
        }
        Member m = s.tokens.get(r.token);
        if (m == null) {
            throw new Refuse(-1, "登录已失效，请重新登录");
        }
        return m;
    }

    private Loan ownLoan(Member m, int loanId) {
        Loan l = s.loans.get(loanId);
        if (l == null || l.memberId != m.id) {
            throw no("借款不存在");
        }
        return l;
    }

    private static List<Object> page(List<?> all, Req r) {
        int row = r.integer("row") > 0 ? r.integer("row") : 10;
        int page = Math.max(1, r.integer("page"));
        int from = Math.min(all.size(), (page - 1) * row);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + row)));
    }

    // ---- members ----

    JSONObject timeStamp(Req r) {
        int id = s.nextTicket++;
        String val = Long.toString(System.currentTimeMillis()) + (100000 + s.random.nextInt(900000));
        s.tickets.put(id, val);
        JSONObject model = new JSONObject();
        model.put("ID", id);
        model.put("Val", val);
        JSONObject o = ok("成功");
        o.put("model", model);
        return o;
    }

    private void checkTicket(Req r) {
        String val = s.tickets.remove(r.integer("ticksid"));
        if (val == null || !val.equals(r.str("ticks"))) {
            throw no("请求已失效，请重试");
        }
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("\\d{11}")) {
            throw no("请输入正确的11位手机号");
        }
    }

    JSONObject sendCode(Req r) {
        String mobile = r.str("mobile");
        checkMobile(mobile);
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.codes.put(mobile, code);
        System.out.println("[back-end stand-in SMS] type " + r.str("type") + ", code for " + mobile + ": " + code);
        return ok("验证码已发送");
    }

    JSONObject register(Req r) {
        checkTicket(r);
        String mobile = r.str("mobile");
        checkMobile(mobile);
        if (s.memberByMobile(mobile) != null) {
            throw no("该手机号已注册，请直接登录");
        }
        String code = s.codes.get(mobile);
        if (code == null || !code.equals(r.str("code"))) {
            throw no("验证码错误");
        }
        String pwd = r.str("pwd");
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw no("密码长度应为6-20位");
        }
        JSONObject o = data(s.newToken(s.createMember(mobile, pwd)));
        o.put("message", "注册成功");
        return o;
    }

    JSONObject login(Req r) {
        checkTicket(r);
        Member m = s.memberByMobile(r.str("mobile"));
        if (m == null) {
            throw no("该手机号未注册");
        }
        if (!m.pwd.equals(r.str("pwd"))) {
            throw no("密码错误");
        }
        JSONObject o = data(s.newToken(m));
        o.put("message", "登录成功");
        return o;
    }

    JSONObject memberInfo(Req r) {
        Member m = member(r);
        JSONObject u = new JSONObject();
        u.putAll(m.profile);
        u.put("ID", m.id);
        u.put("UID", m.id);
        u.put("Mobile", m.mobile);
        u.put("NickName", m.nickName);
        u.put("HeadImg", m.headImg);
        return data(u.toJSONString());
    }

    JSONObject updateMember(Req r) {
        Member m = member(r);
        if (r.str("nickname").isEmpty()) {
            throw no("昵称不能为空");
        }
        m.nickName = r.str("nickname");
        return ok("修改成功");
    }

    JSONObject uploadHead(Req r) {
        Member m = member(r);
        if (r.str("head").isEmpty()) {
            throw no("请先上传头像");
        }
        m.headImg = r.str("head");
        return ok("头像修改成功");
    }

    JSONObject upPwd(Req r) {
        Member m = member(r);
        if (!m.pwd.equals(r.str("oldpwd"))) {
            throw no("原密码错误");
        }
        String pwd = r.str("newpwd");
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw no("新密码长度应为6-20位");
        }
        m.pwd = pwd;
        return ok("密码修改成功");
    }

    JSONObject uploadImage(Req r) {
        member(r);
        byte[] bytes = r.files.get("PicURL");
        if (bytes == null || bytes.length == 0) {
            throw no("请选择图片");
        }
        String name = r.fileNames.get("PicURL");
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        String key = s.randomKey() + ext;
        s.uploads.put(key, bytes);
        JSONObject o = data(base + "/Upload/" + key);
        o.put("message", "上传成功");
        return o;
    }

    // ---- certification ----

    /** A guest (no token) gets the items too, none submitted. */
    JSONObject certSetInfo(Req r) {
        Member m = r.token == null || r.token.isEmpty() ? null : member(r);
        JSONArray items = new JSONArray();
        for (Object o : s.data.getJSONArray("CertItems")) {
            JSONObject item = ((JSONObject) o).clone();
            item.put("IsTiJiao", m == null ? -1 : m.certs.getOrDefault(item.getIntValue("ID"), -1));
            items.add(item);
        }
        return list(items);
    }

    JSONObject memberInfoCert(Req r) {
        Member m = member(r);
        JSONObject edu = State.byId(s.data.getJSONObject("Properties").getJSONArray("5"), r.integer("educationid"));
        JSONObject inc = State.byId(s.data.getJSONObject("Properties").getJSONArray("2"), r.integer("incomeid"));
        JSONObject[] jt = s.area(r.integer("jtprovinceid"), r.integer("jtcityid"), r.integer("jtdisid"));
        JSONObject[] gz = s.area(r.integer("gzprovinceid"), r.integer("gzcityid"), r.integer("gzdisid"));
        if (edu == null) {
            throw no("请选择学历");
        } else if (jt == null) {
            throw no("请选择住址省市");
        } else if (r.str("jtaddress").isEmpty()) {
            throw no("请输入家庭地址");
        } else if (inc == null) {
            throw no("请选择月收入");
        } else if (gz == null) {
            throw no("请选择单位省市");
        } else if (r.str("companyname").isEmpty()) {
            throw no("请输入单位名称");
        } else if (r.str("gzaddress").isEmpty()) {
            throw no("请输入单位地址");
        }
        JSONObject p = m.profile;
        p.put("EducationID", edu.getIntValue("ID"));
        p.put("EducationName", edu.getString("Name"));
        p.put("InComeID", inc.getIntValue("ID"));
        p.put("InComeName", inc.getString("Name"));
        String[] level = {"Province", "City", "Dis"};
        for (int i = 0; i < 3; i++) {
            p.put("JT" + level[i] + "ID", Integer.parseInt(jt[i].getString("AreaId")));
            p.put("JT" + level[i] + "Name", jt[i].getString("AreaName"));
            p.put("GZ" + level[i] + "ID", Integer.parseInt(gz[i].getString("AreaId")));
            p.put("GZ" + level[i] + "Name", gz[i].getString("AreaName"));
        }
        p.put("JTAddress", r.str("jtaddress"));
        p.put("GZAddress", r.str("gzaddress"));
        p.put("CompanyName", r.str("companyname"));
        m.certs.put(1, 1);
        return ok("基本信息认证成功");
    }

    JSONObject bankCert(Req r) {
        Member m = member(r);
        JSONObject bank = State.byId(s.data.getJSONArray("Banks"), r.integer("bankid"));
        JSONObject[] area = s.area(r.integer("provinceid"), r.integer("cityid"), r.integer("disid"));
        if (bank == null) {
            throw no("请选择开户行");
        } else if (area == null) {
            throw no("请选择开户省市");
        } else if (r.str("openbankname").isEmpty()) {
            throw no("请输入开户行名称");
        } else if (r.str("address").isEmpty()) {
            throw no("请输入开户行地址");
        } else if (r.str("mobile").isEmpty()) {
            throw no("请输入预留手机号");
        } else if (r.str("bankno").isEmpty()) {
            throw no("请输入本人名下借记卡");
        }
        JSONObject b = new JSONObject();
        b.put("Name", r.str("name"));
        b.put("CardNo", r.str("cardno"));
        b.put("BankName", bank.getString("Name"));
        b.put("BankNo", r.str("bankno"));
        b.put("Mobile", r.str("mobile"));
        b.put("OpenBankName", r.str("openbankname"));
        b.put("Address", r.str("address"));
        b.put("Area", area[0].getString("AreaName") + area[1].getString("AreaName") + area[2].getString("AreaName"));
        m.bank = b;
        if (m.bankKey == null) {
            m.bankKey = s.randomKey();
        }
        m.certs.put(2, 1);
        JSONObject o = data(base + "/Pages/Bank/" + m.bankKey);
        o.put("message", "银行卡认证成功");
        return o;
    }

    JSONObject certStatus(Req r) {
        Member m = member(r);
        JSONObject a = new JSONObject();
        a.put("MemberID", m.id);
        a.put("MemberInfoStatus", m.certs.getOrDefault(1, -1));
        a.put("BankStatus", m.certs.getOrDefault(2, -1));
        return data(a.toJSONString());
    }

    // ---- loans ----

    JSONObject toolTermInfo(Req r) {
        JSONArray items = s.data.getJSONObject("Properties").getJSONArray(String.valueOf(r.integer("propertyid")));
        return list(items != null ? items : new JSONArray());
    }

    JSONObject applyLoanStatus(Req r) {
        if (r.token == null || r.token.isEmpty()) {
            return data("0,0,0");
        }
        Loan l = s.latestLoan(member(r));
        if (l == null) {
            return data("0,0,0");
        }
        return data((l.status <= 3 ? l.status : 0) + "," + l.id + "," + (l.status == 5 ? 1 : 0));
    }

    JSONObject applyLoan(Req r) {
        Member m = member(r);
        List<String> missing = s.missingCerts(m);
        if (!missing.isEmpty()) {
            throw no("请先完成必要认证：" + String.join("、", missing));
        }
        for (Loan l : s.loans.values()) {
            if (l.memberId == m.id && l.status >= 1 && l.status <= 3) {
                throw no("您还有未完成的借款，暂不能再次申请");
            }
        }
        JSONObject amount = null, term = null;
        for (Object o : s.data.getJSONArray("LoanInfo")) {
            if (Math.abs(((JSONObject) o).getDoubleValue("Money") - r.num("money")) < 0.005) {
                amount = (JSONObject) o;
            }
        }
        for (Object o : s.data.getJSONArray("TermInfo")) {
            if (((JSONObject) o).getIntValue("Num") == r.integer("days")) {
                term = (JSONObject) o;
            }
        }
        if (amount == null) {
            throw no("请选择可借金额");
        }
        if (term == null) {
            throw no("请选择可借期限");
        }
        JSONObject coupon = null;
        int couponId = r.integer("couponid");
        if (couponId != 0) {
            for (JSONObject c : m.coupons) {
                if (c.getIntValue("ID") == couponId) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw no("优惠券不存在");
            } else if (coupon.getIntValue("State") == 1) {
                throw no("优惠券已使用");
            } else if (State.couponOver(coupon)) {
                throw no("优惠券已过期");
            } else if (amount.getDoubleValue("Money") < coupon.getDoubleValue("Fullmoney")) {
                throw no("该借款金额不足以使用该优惠券");
            }
        }
        Loan l = s.createLoan(m, amount.getDoubleValue("Money"), term.getIntValue("Num"),
                amount.getDoubleValue("Interest") + term.getDoubleValue("Interest"),
                coupon != null ? coupon.getDoubleValue("Money") : 0, r.str("loanuse"));
        if (coupon != null) {
            coupon.put("State", 1);
            coupon.put("UseTime", State.now());
        }
        JSONObject o = ok("借款申请已提交，请等待审核");
        o.put("data", l.id);
        return o;
    }

    JSONObject cancelLoan(Req r) {
        Loan l = ownLoan(member(r), r.integer("loanid"));
        if (l.status != 1) {
            throw no("只有审核中的借款可以取消");
        }
        s.cancel(l);
        return ok("借款已取消");
    }

    JSONObject myLoanApply(Req r) {
        Member m = member(r);
        int status = r.integer("status");
        List<JSONObject> all = new ArrayList<>();
        for (Loan l : s.loans.values()) {
            if (l.memberId == m.id && (status == 0 || l.status == status)) {
                all.add(0, s.borrowJson(l));
            }
        }
        JSONObject o = rows(page(all, r));
        o.getJSONObject("dynamic").put("total", all.size());
        return o;
    }

    JSONObject myInstallmentApply(Req r) {
        Loan l = ownLoan(member(r), r.integer("loanid"));
        JSONObject repay = s.repayJson(l);
        JSONArray periods = new JSONArray();
        for (Period p : l.periods) {
            periods.add(s.periodJson(l, p));
        }
        repay.put("dataList", periods);
        return data(repay.toJSONString());
    }

    JSONObject myApplyLoan(Req r) {
        return data(s.repayJson(ownLoan(member(r), r.integer("loanid"))).toJSONString());
    }

    private Payment newPayment(Member m, Loan l, int type, Period p) {
        if (l.status != 3) {
            throw no("该借款当前不在还款中");
        }
        Payment pay = new Payment();
        pay.id = s.nextPayment++;
        pay.memberId = m.id;
        pay.type = type;
        pay.loanId = l.id;
        if (p != null) {
            pay.periodId = p.id;
            pay.amount = State.round2(p.due() + s.fine(l, p));
        } else {
            JSONObject repay = s.repayJson(l);
            pay.amount = State.round2(repay.getDoubleValue("AdoptBackM") + repay.getDoubleValue("FinePayable"));
        }
        s.payments.put(pay.id, pay);
        return pay;
    }

    JSONObject repaymentLoan(Req r) {
        Member m = member(r);
        Payment pay = newPayment(m, ownLoan(m, r.integer("recordid")), 1, null);
        JSONObject o = ok("还款申请已提交，应还" + State.fmt(pay.amount) + "元");
        o.put("data", pay.id);
        return o;
    }

    JSONObject applyRenew(Req r) {
        Member m = member(r);
        Loan l = ownLoan(m, r.integer("loanid"));
        Period p = s.period(l, r.integer("recordid"));
        if (p == null) {
            throw no("分期记录不存在");
        } else if (p.paidTime != null) {
            throw no("该期已还款");
        }
        Payment pay = newPayment(m, l, 2, p);
        JSONObject o = ok("续期申请已提交，第" + p.index + "期应还" + State.fmt(pay.amount) + "元");
        o.put("data", pay.id);
        return o;
    }

    JSONObject renewPay(Req r) {
        Member m = member(r);
        Payment pay = s.payments.get(r.integer("renewid"));
        if (pay == null || pay.memberId != m.id) {
            throw no("还款申请不存在");
        } else if (pay.confirmed) {
            throw no("该笔款项已确认到账");
        }
        int payType = r.integer("paytype");
        if (payType == 3) {
            pay.payType = 3;
            if (pay.payKey == null) {
                pay.payKey = s.randomKey();
            }
            JSONObject o = data(base + "/Pages/Pay/" + pay.payKey);
            o.put("message", "请在支付页面完成支付");
            return o;
        }
        if (payType != 1 && payType != 2) {
            throw no("不支持的支付方式");
        }
        if (r.str("remark").isEmpty()) {
            throw no("请输入转账备注");
        }
        pay.payType = payType;
        pay.remark = r.str("remark");
        return ok("已提交" + (payType == 1 ? "支付宝" : "微信") + "还款申请，等待确认到账");
    }

    JSONObject loanContract(Req r) {
        Member m = member(r);
        Loan l = ownLoan(m, r.integer("loanid"));
        JSONObject b = s.borrowJson(l);
        String html = s.data.getString("Contract")
                .replace("{LoanNo}", l.loanNo)
                .replace("{TrueName}", esc(m.profile.getString("TrueName")))
                .replace("{Mobile}", m.mobile)
                .replace("{Money}", State.fmt(l.money))
                .replace("{Num}", String.valueOf(l.num))
                .replace("{PeriodDays}", s.data.getString("PeriodDays"))
                .replace("{Interest}", State.fmt(l.interest + l.applyfee + l.userfee))
                .replace("{CoMoney}", State.fmt(l.coMoney))
                .replace("{AdoptBackM}", State.fmt(b.getDoubleValue("AdoptBackM")))
                .replace("{LoanUse}", esc(l.loanUse))
                .replace("{ApplyTime}", b.getString("ApplyTime"))
                .replace("{LoanTime}", l.loanTime != null ? b.getString("LoanTime") : "未放款")
                .replace("{BackTime}", b.getString("BackTime"))
                .replace("{FineRatePercent}", State.fmt(s.data.getDoubleValue("FineRatePerDay") * 100));
        return data(html);
    }

    JSONObject couponInfo(Req r) {
        Member m = member(r);
        JSONArray coupons = new JSONArray();
        for (JSONObject c : m.coupons) {
            JSONObject o = c.clone();
            o.put("IsOver", State.couponOver(c) ? 1 : 0);
            coupons.add(o);
        }
        return list(coupons);
    }

    // ---- tools ----

    JSONObject singlePage(Req r) {
        JSONObject page = s.data.getJSONObject("Pages").getJSONObject(String.valueOf(r.integer("pageid")));
        if (page == null) {
            throw no("页面不存在");
        }
        return data(page.getString("Content"));
    }

    JSONObject faq(Req r) {
        JSONArray items = new JSONArray();
        for (Object o : s.data.getJSONArray("FAQ")) {
            if (((JSONObject) o).getIntValue("CategoryID") == r.integer("categoryid")) {
                items.add(o);
            }
        }
        return rows(items);
    }

    JSONObject sysMessage(Req r) {
        return rows(page(member(r).messages, r));
    }

    JSONObject addLeaveMsg(Req r) {
        Member m = r.token == null || r.token.isEmpty() ? null : member(r);
        if (r.str("remark").isEmpty()) {
            throw no("请输入您的意见或建议");
        }
        JSONObject msg = new JSONObject();
        msg.put("MemberID", m != null ? m.id : 0);
        msg.put("Remark", r.str("remark"));
        msg.put("AddTime", State.now());
        s.leaveMsgs.add(msg);
        return ok("提交成功，感谢您的反馈");
    }

    JSONObject maxVersion(Req r) {
        JSONObject v = s.data.getJSONObject("Versions").getJSONObject(r.str("type").isEmpty() ? "1" : r.str("type"));
        if (v == null) {
            throw no("没有该类型的版本信息");
        }
        return data(v.toJSONString());
    }

    JSONObject advertising(Req r) {
        JSONObject ad = s.data.getJSONObject("Advertising").getJSONObject(String.valueOf(r.integer("adid")));
        if (ad == null) {
            throw no("广告不存在");
        }
        return data(ad.clone().fluentPut("ImgUrl", base + ad.getString("ImgUrl")).toJSONString());
    }

    // ---- pages served with GET: {content type, bytes}, or null ----

    Object[] page(String path) {
        String key = path.substring(path.lastIndexOf('/') + 1);
        if (path.equals("/images/banner.png")) {
            return resource("image/png", "banner.png");
        }
        // The published update address: app.apk beside this file is a small placeholder zip, not an installable app.
        if (path.equals(BackendServer.normalize(s.data.getJSONObject("Versions").getJSONObject("1").getString("Addr")))) {
            return resource("application/vnd.android.package-archive", "app.apk");
        }
        if (path.startsWith("/upload/") && s.uploads.containsKey(key)) {
            String type = key.endsWith(".png") ? "image/png" : key.endsWith(".gif") ? "image/gif" : "image/jpeg";
            return new Object[]{type, s.uploads.get(key)};
        }
        if (path.startsWith("/pages/bank/")) {
            for (Member m : s.members.values()) {
                if (key.equals(m.bankKey)) {
                    JSONObject b = m.bank;
                    String card = b.getString("BankNo");
                    return html("银行卡绑定成功", "<p>持卡人：" + esc(b.getString("Name")) + "</p>"
                            + "<p>银行：" + esc(b.getString("BankName")) + "</p>"
                            + "<p>卡号：**** **** **** " + esc(card.substring(Math.max(0, card.length() - 4))) + "</p>"
                            + "<p>开户行：" + esc(b.getString("OpenBankName")) + "（" + esc(b.getString("Area")) + esc(b.getString("Address")) + "）</p>"
                            + "<p>预留手机号：" + esc(b.getString("Mobile")) + "</p>");
                }
            }
        }
        if (path.startsWith("/pages/pay/")) {
            for (Payment pay : s.payments.values()) {
                if (key.equals(pay.payKey)) {
                    Loan l = s.loans.get(pay.loanId);
                    return html("在线还款", "<p>借款编号：" + l.loanNo + "</p>"
                            + "<p>还款类型：" + (pay.type == 1 ? "全部还款" : "分期还款") + "</p>"
                            + "<p>应付金额：<b>" + State.fmt(pay.amount) + "元</b></p>"
                            + "<p>状态：" + (pay.confirmed ? "已到账" : "待支付") + "</p>"
                            + "<p>在线支付暂未开通，款项到账后由后台确认。</p>");
                }
            }
        }
        return null;
    }

    private static Object[] resource(String type, String name) {
        try (InputStream in = Handlers.class.getResourceAsStream(name)) {
            return new Object[]{type, in.readAllBytes()};
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Object[] html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new Object[]{"text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8)};
    }

    static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
