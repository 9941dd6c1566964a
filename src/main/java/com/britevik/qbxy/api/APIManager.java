/*
 * Wraps the app's server endpoints, one method each. Each method builds an org.json request body,
 * posts it through MyAsyncHttpClient to a URL made from Global.HOST, and reports the reply through
 * a callback type nested in APIManagerInterface. Every request method creates an anonymous
 * MyJsonResponse whose onMySuccess and onMyFailure route to the caller's block. baseBlock callers
 * get the raw JSONObject and index. common_list, common_object and CertSetInfoList callers get
 * models that fastjson parses from the reply's "list", "data", "model" or "dynamic" "rows" field.
 * user_login and user_register need the TimeStampModel that getTimeStamp delivers.
 */
package com.britevik.qbxy.api;

import android.content.Context;

import com.britevik.common.Global;
import com.britevik.common.base.MyJsonResponse;
import com.britevik.common.model.PageInfo;
import com.britevik.common.network.MyAsyncHttpClient;
import com.britevik.qbxy.model.AlipayModel;
import com.britevik.qbxy.model.AuthenModel;
import com.britevik.qbxy.model.BankCertModel;
import com.britevik.qbxy.model.BankModel;
import com.britevik.qbxy.model.BaseDataListModel;
import com.britevik.qbxy.model.BorrowModel;
import com.britevik.qbxy.model.CertificationModel;
import com.britevik.qbxy.model.CouponModel;
import com.britevik.qbxy.model.FAQModel;
import com.britevik.qbxy.model.FaceModel;
import com.britevik.qbxy.model.LoanBaseInfoModel;
import com.britevik.qbxy.model.LoanModel;
import com.britevik.qbxy.model.LoanTermModel;
import com.britevik.qbxy.model.MessageModel;
import com.britevik.qbxy.model.ProductModel;
import com.britevik.qbxy.model.ProvinceModel;
import com.britevik.qbxy.model.RelationModel;
import com.britevik.qbxy.model.RepayModel;
import com.britevik.qbxy.model.SocialModel;
import com.britevik.qbxy.model.TaoBaoModel;
import com.britevik.qbxy.model.TimeStampModel;
import com.britevik.qbxy.model.UserModel;
import com.britevik.qbxy.model.VersionModel;
import com.britevik.qbxy.utils.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class APIManager {

    /**
     * The lazily created shared instance. In the code shown, only getInstance reads or writes it,
     * and always under the class lock.
     */
    private static APIManager manager = null;

    /**
     * The method is synchronized on the class, so two threads making the first call at the same
     * time see one instance and don't each build their own. The first call creates the object and
     * every later call returns that same object. The object keeps no per-request state, so one
     * instance can serve every screen.
     */
    public static synchronized APIManager getInstance() {
        if (manager == null) {
            manager = new APIManager();
        }
        return manager;
    }


    /**
     * Each endpoint constant is Global.HOST joined to a controller and action path, and it is
     * fixed once when the class is initialised. Some paths begin with a slash and some don't. The
     * joined string is used exactly as written, so a new constant should follow the form of the
     * ones near it.
     */
    private static final String url_TimeStamp = Global.HOST + "Tool/TimeStamp";

    private static final String url_toolSinglePage = Global.HOST + "Tool/SinglePage";

    private static final String url_toolTermInfo = Global.HOST + "Tool/TermInfo";

    private static final String url_toolBankInfo = Global.HOST + "Tool/BankInfo";


    private static final String url_memberInfo = Global.HOST + "Member/MemberInfo";

    private static final String url_login = Global.HOST + "Member/Login";

    private static final String url_register = Global.HOST + "Member/Reg";

    private static final String url_SendCode = Global.HOST + "Tool/SendCode";

    private static final String url_resetQR = Global.HOST + "Member/ResetQR";

    private static final String url_resetPWD = Global.HOST + "Member/ResetPwd";

    private static final String Uploadhead_url = Global.HOST + "/Member/Uploadhead";

    private static final String certStatus_url = Global.HOST + "/Cert/CertStatus";

    private static final String certSetInfo_url = Global.HOST + "/Cert/CertSetInfo";

    private static final String cert_truename_url = Global.HOST + "/Cert/TrueNameCert";

    private static final String cert_zfb_url = Global.HOST + "/Cert/AddZFBInfo";

    private static final String cert_card_url = Global.HOST + "/Cert/CardCert";

    private static final String url_tool_uploadimg = Global.HOST + "/Tool/UploadImage";

    private static final String url_addtbinfo = Global.HOST + "/Cert/AddTBInfo";

    private static final String url_loaninfo = Global.HOST + "/Loan/LoanInfo";

    private static final String url_terminfo = Global.HOST + "/Loan/TermInfo";

    private static final String url_RenewSetInfo = Global.HOST + "/Loan/RenewSetInfo";

    private static final String url_applyLoan = Global.HOST + "/Loan/NewApplyLoan";

    private static final String url_applyStatus = Global.HOST + "/Loan/ApplyLoanStatus";

    private static final String url_MyLoanApply = Global.HOST + "/Member/MyLoanApply";

    private static final String url_toolMsg = Global.HOST + "/Tool/AddLeaveMsg";

    private static final String url_xuexinLoginInfo = Global.HOST + "/Cert/LNetLoginInfo";

    private static final String url_xuexinLogin = Global.HOST + "/Cert/IsLNet";

    private static final String url_QQ = Global.HOST + "Tool/QQServiceUrl";

    private static final String url_FaceCert = Global.HOST + "Cert/FaceCert";

    private static final String url_MobileCert = Global.HOST + "Cert/MobileCert";

    private static final String url_area = Global.HOST + "Tool/Area";

    private static final String url_coupon = Global.HOST + "Loan/CouponInfo";

    private static final String url_Advertising = Global.HOST + "Tool/Advertising";

    private static final String url_toolBasicInfo = Global.HOST + "Tool/BasicInfo";

    private static final String url_MySysMessage = Global.HOST + "Tool/MySysMessage";

    private static final String url_BankQYSet = Global.HOST + "/Cert/BankQYSet";

    private static final String url_UpdateMember = Global.HOST + "Member/UpdateMember";

    private static final String url_uppwd = Global.HOST + "Member/UpPwd";

    private static final String url_CheckMobileData = Global.HOST + "/Cert/CheckMobileData";

    private static final String url_SnedMobileCodeYZ = Global.HOST + "/Cert/SendMobileCodeYZ";

    private static final String url_phonechannels = Global.HOST + "/Cert/Channels";

    /**
     * This differs from url_MobileCert only by the slash after Global.HOST. cert_phone posts to
     * url_MobileCert with no body, and cert_MobileCert posts to this constant with a password
     * field.
     */
    private static final String url_mobileCert = Global.HOST + "/Cert/MobileCert";

    private static final String url_MobileCaiJiWithTaskID = Global.HOST + "/Cert/MobileCaiJi";

    /**
     * This is the same string as url_SnedMobileCodeYZ. cert_SendMobileCodeYZ and
     * cert_sendMobileCodeYZWithTaskID therefore post the same two keys to the same address and
     * differ only in how they treat an index other than 1.
     */
    private static final String url_SendMobileCodeYZ = Global.HOST + "/Cert/SendMobileCodeYZ";

    private static final String url_sendMobileCodeWithTaskID = Global.HOST + "/Cert/sendMobileCode";

    private static final String url_SesameLetterCert = Global.HOST + "/Cert/SesameLetterCert";

    private static final String url_saveSocialInfo = Global.HOST + "/Cert/SaveSocialInfo";

    private static final String url_memberinfoCert = Global.HOST + "/Cert/MemberInfoCert";

    private static final String url_bankCert = Global.HOST + "/Cert/BankCert";

    private static final String url_saveSocialCert = Global.HOST + "/Cert/SaveSocialCert";

    private static final String url_SocialInfo = Global.HOST + "/Cert/SocialInfo";

    private static final String url_DeleteSocialInfo = Global.HOST + "/Cert/DelSocialCert";


    private static final String url_toolFAQ = Global.HOST + "/Tool/FAQ";

    private static final String url_myApplyLoan = Global.HOST + "Loan/NewMyApplyLoan";

    private static final String url_LoanSetInfo = Global.HOST + "Loan/LoanSetInfo";

    private static final String url_RepaymentLoan = Global.HOST + "Loan/NewRepaymentLoan";

    private static final String url_CancelLoan = Global.HOST + "Loan/CancelLoanApply";

    private static final String url_ApplyRenew = Global.HOST + "Loan/NewApplyRenew";

    private static final String url_RenewPay = Global.HOST + "Loan/NewRenewPay";

    private String strPageIndex = "pageIndex";

    private String strPageSize = "pageSize";

    /**
     * Posts the loan id to the inline member/MyInstallmentApply path. Both handlers pass the reply
     * and index straight through without checking the index. The caller's baseBlock must therefore
     * decide from the index or the body whether the request worked. No message is shown by this
     * method.
     */
    public void member_MyInstallmentApply(final Context context, int loanid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                block.Success(context, response, index);
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("loanid", loanid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, Global.HOST + "member/MyInstallmentApply", json, parseJson);
    }


    /**
     * Fetches the product list with a null body. getString gives the JSON text of the reply's
     * "list" value, and fastjson parses that text into ProductModel objects. If "list" is missing,
     * getString throws JSONException, which becomes a Failure carrying the whole reply. The index
     * isn't checked, so any success reply that has a list counts as success.
     */
    public void tool_LoanSystem(final Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    List<ProductModel> models = com.alibaba.fastjson.JSONObject.parseArray(response.getString("list"), ProductModel.class);
                    block.Success(context, models, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        MyAsyncHttpClient.post(context, Global.HOST + "Tool/LoanSystem", null, parseJson);
    }


    /**
     * Posts with no body and returns the raw reply. This is the common baseBlock pattern in this
     * class: index 1 goes to Success, and any other index goes first to the caller's Failure and
     * then to showMsg, inherited from MyJsonResponse. So the caller's own failure code runs before
     * showMsg is called.
     */
    public void tool_QQ(final Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }

        };
        MyAsyncHttpClient.post(context, url_QQ, null, parseJson);
    }


    /**
     * Copies sixteen FaceModel getters, one to one, into keys of matching names and posts them. A
     * getter that returns null makes org.json remove that key rather than store a null, so the
     * body can hold fewer than sixteen keys. A null faceModel throws NullPointerException in the
     * calling thread, and no request is sent.
     */
    public void cert_face(final Context context, FaceModel faceModel, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }

        };

        JSONObject json = new JSONObject();
        try {
            json.put("be_idcard", faceModel.getBe_idcard());
            json.put("result_auth", faceModel.getResult_auth());
            json.put("id_name", faceModel.getId_name());
            json.put("id_no", faceModel.getId_no());
            json.put("state_id", faceModel.getState_id());
            json.put("flag_sex", faceModel.getFlag_sex());
            json.put("date_birthday", faceModel.getDate_birthday());
            json.put("start_card", faceModel.getStart_card());
            json.put("addr_card", faceModel.getAddr_card());
            json.put("branch_issued", faceModel.getBranch_issued());
            json.put("url_frontcard", faceModel.getUrl_frontcard());
            json.put("url_backcard", faceModel.getUrl_backcard());
            json.put("url_photoget", faceModel.getUrl_photoget());
            json.put("url_photoliving", faceModel.getUrl_photoliving());
            json.put("ret_code", faceModel.getRet_code());
            json.put("ret_msg", faceModel.getRet_msg());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_FaceCert, json, parseJson);
    }


    /**
     * Posts with no body to url_MobileCert and follows the index 1 rule described at tool_QQ.
     * cert_MobileCert uses the slash-prefixed constant instead and sends a password.
     */
    public void cert_phone(final Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }

        };
        MyAsyncHttpClient.post(context, url_MobileCert, null, parseJson);
    }


    /**
     * Requests the area list with provinceid, status and name each set to an empty string. The
     * list sits one level down, as the "rows" text inside the "dynamic" object, and is parsed into
     * ProvinceModel items. If "dynamic" is missing or isn't an object, getJSONObject throws, and
     * Failure receives the whole reply.
     */
    public void getArea(final Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String listStr = response.getJSONObject("dynamic").getString("rows");
                    List<ProvinceModel> models = com.alibaba.fastjson.JSONObject.parseArray(listStr, ProvinceModel.class);
                    block.Success(context, models, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        JSONObject json = new JSONObject();
        try {
            json.put("provinceid", "");
            json.put("status", "");
            json.put("name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_area, json, parseJson);
    }


    /**
     * Hands the File to MyAsyncHttpClient.upload under the field name "PicURL" instead of building
     * a JSON body. Like member_MyInstallmentApply, it forwards every success reply with an
     * unchecked index, so the caller handles indexes other than 1. It is the only method here that
     * sends file contents.
     */
    public void tool_upload(final Context context, File file, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                block.Success(context, response, index);
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }

        };
        MyAsyncHttpClient.upload(context, url_tool_uploadimg, "PicURL", file, parseJson);
    }


    /**
     * Loads one page of the user's loan applications, together with the status and type filters
     * given. The rows come from "dynamic" "rows" and are parsed into BorrowModel. The PageInfo
     * passed to Success is always null, so the caller keeps its own paging state and decides when
     * to ask for the next page.
     */
    public void user_myLoanInfo(final Context context, int pageIndex, int pageSize, int status, int type, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String listStr = response.getJSONObject("dynamic").getString("rows");
                    List<BorrowModel> loans = com.alibaba.fastjson.JSONObject.parseArray(listStr, BorrowModel.class);
                    block.Success(context, loans, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        JSONObject json = new JSONObject();
        try {
            // The argument names and the keys differ: pageSize is sent as "row" and pageIndex as
            // "page". For example, pageIndex 2 with pageSize 10 sends row 10 and page 2.
            // getMessage uses the same two keys.
            json.put("row", pageSize);
            json.put("page", pageIndex);
            json.put("status", status);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_MyLoanApply, json, parseJson);
    }


    /**
     * Requests coupons with type fixed at -1, so a caller can't ask for another type through this
     * method. The top-level "list" is parsed into CouponModel items. A reply without "list" ends
     * in Failure.
     */
    public void getCouponInfo(final Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String listStr = response.getString("list");
                    List<CouponModel> models = com.alibaba.fastjson.JSONObject.parseArray(listStr, CouponModel.class);
                    block.Success(context, models, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        JSONObject json = new JSONObject();
        try {
            json.put("type", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_coupon, json, parseJson);
    }


    /**
     * Sends the given string as the JSON field "head" rather than uploading any bytes. tool_upload
     * is the method that transfers a File. A null string makes org.json leave out "head", so the
     * body is then empty. The reply follows the index 1 rule.
     */
    public void user_uploadHead(final Context context, String file, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }

        };
        JSONObject json = new JSONObject();
        try {
            json.put("head", file);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, Uploadhead_url, json, parseJson);
    }


    /**
     * Asks for one page by its pageid and returns the raw reply under the index 1 rule. Parsing
     * the page content is left to the caller.
     */
    public void getSinglePage(final Context context, int pageID, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }

        };
        JSONObject json = new JSONObject();
        try {
            json.put("pageid", pageID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_toolSinglePage, json, parseJson);
    }


    /**
     * Fetches the contract of one loan from the inline /Loan/LoanContract path, keyed by "loanid".
     * The raw reply follows the index 1 rule.
     */
    public void getLoanContract(final Context context, int loanid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }

        };
        JSONObject json = new JSONObject();
        try {
            json.put("loanid", loanid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, Global.HOST + "/Loan/LoanContract", json, parseJson);
    }


    /**
     * Sends the adid and checks the index like most baseBlock methods. Unlike them, an index other
     * than 1 calls Failure without showMsg, so this class shows nothing for such a reply and the
     * caller decides what the user sees.
     */
    public void tool_Advertising(final Context context, int adid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }

        };
        JSONObject json = new JSONObject();
        try {
            json.put("adid", adid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_Advertising, json, parseJson);
    }


    /**
     * Posts with no body and returns the raw reply under the index 1 rule. Reading individual
     * fields is left to the caller.
     */
    public void getBasicInfo(final Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }

        };
        MyAsyncHttpClient.post(context, url_toolBasicInfo, null, parseJson);
    }


    /**
     * Sends proid under the key "propertyid" together with type, and parses the top-level "list"
     * into RelationModel items. This calls Tool/TermInfo, which is a different path from the
     * /Loan/TermInfo used by load_getTermInfo, even though the names match.
     */
    public void tool_TermInfo(final Context context, int type, int proid, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String listStr = response.getString("list");
                    List<RelationModel> models = com.alibaba.fastjson.JSONObject.parseArray(listStr, RelationModel.class);
                    block.Success(context, models, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        JSONObject json = new JSONObject();
        try {
            json.put("propertyid", proid);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_toolTermInfo, json, parseJson);
    }

    /**
     * Pages through system messages. Unlike most list methods, it checks the reply's own "result"
     * field instead of index. Only result 1 leads to parsing "dynamic" "rows" into MessageModel,
     * and any other result calls Failure. A missing "result" makes getInt throw, which also ends
     * in Failure.
     */
    public void getMessage(final Context context, int pageIndex, int pageSize, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    if (response.getInt("result") == 1) {
                        String listStr = response.getJSONObject("dynamic").getString("rows");
                        List<MessageModel> models = com.alibaba.fastjson.JSONObject.parseArray(listStr, MessageModel.class);
                        block.Success(context, models, null);
                    } else {
                        block.Failure(context, response);
                    }

                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        JSONObject json = new JSONObject();
        try {
            json.put("page", pageIndex);
            json.put("row", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_MySysMessage, json, parseJson);
    }


    /**
     * Loads the bank table with no body. Like getMessage, it needs the reply's "result" to be 1
     * before it parses "list" into BankModel items. Each item's bin array is filled in before the
     * list reaches Success, so callers can match against it without splitting the string
     * themselves.
     */
    public void getBankInfo(final Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    if (response.getInt("result") == 1) {
                        String listStr = response.getString("list");
                        List<BankModel> banks = com.alibaba.fastjson.JSONObject.parseArray(listStr, BankModel.class);
                        // Splits each comma-separated bankNOQZ string into the bin array. For
                        // example, "a,b" becomes {"a","b"}, and String.split drops trailing empty
                        // pieces, so "a,b," also gives two entries. A null bankNOQZ throws
                        // NullPointerException, which the JSONException catch doesn't handle, so
                        // it leaves onMySuccess before Success is called.
                        for (BankModel bank : banks) {
                            bank.setBinArray(bank.getBankNOQZ().split(","));
                        }
                        block.Success(context, banks, null);
                    } else {
                        block.Failure(context, response);
                    }

                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        MyAsyncHttpClient.post(context, url_toolBankInfo, null, parseJson);
    }


    /**
     * Fetches the TimeStampModel that user_login and user_register send as "ticksid" and "ticks",
     * so this call must finish before either of them runs. The object is read from the reply's
     * "model" key, and the index isn't checked.
     */
    public void getTimeStamp(final Context context, final APIManagerInterface.common_object block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String timeStr = response.getString("model");

                    TimeStampModel timeStamp = com.alibaba.fastjson.JSONObject.parseObject(timeStr, TimeStampModel.class);
                    block.Success(context, timeStamp);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }
        };
        MyAsyncHttpClient.post(context, url_TimeStamp, null, parseJson);
    }


    /**
     * Reads the current member's profile from the reply's "data" key into a UserModel. A missing
     * "data" becomes Failure. The index isn't checked, so any success reply that carries data
     * reaches Success.
     */
    public void member_MemberInfo(final Context context, final APIManagerInterface.common_object block) {
        MyJsonResponse<JSONObject> parseJson = new MyJsonResponse<JSONObject>(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    UserModel model = com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), UserModel.class);
                    block.Success(context, model);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }
        };
        MyAsyncHttpClient.post(context, url_memberInfo, null, parseJson);
    }


    /**
     * Has the same shape as member_MemberInfo, but parses "data" from the certification status
     * endpoint into an AuthenModel. A missing "data" ends in Failure with the whole reply.
     */
    public void cert_CertStatus(final Context context, final APIManagerInterface.common_object block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    AuthenModel model = com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), AuthenModel.class);
                    block.Success(context, model);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }
        };
        MyAsyncHttpClient.post(context, certStatus_url, null, parseJson);
    }


    /**
     * Forwards the reply and index unchanged in both directions and doesn't call showMsg. The
     * caller must read the index and decide what to show.
     */
    public void loan_applyLoanStatus(final Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                block.Success(context, response, index);
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_applyStatus, null, parseJson);
    }


    /**
     * Sends zm, fm and hd, in that order, under cardzmurl, cardfmurl and cardurl. The argument
     * order matters: swapping zm and fm would send each value under the other's key. A null
     * argument leaves its key out of the body.
     */
    public void cert_idcard(final Context context, String zm, String fm, String hd, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("cardzmurl", zm);
            json.put("cardfmurl", fm);
            json.put("cardurl", hd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, cert_card_url, json, parseJson);
    }


    /**
     * Sends name as "truename" and idcard as "cardno". Index 1 is success, and any other index
     * calls Failure and then showMsg.
     */
    public void cert_trueName(final Context context, String name, String idcard, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("truename", name);
            json.put("cardno", idcard);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, cert_truename_url, json, parseJson);
    }


    /**
     * Of the eight keys sent, four come from the model: truename from getName, email, mobile and
     * tbName. The other four, balance, quota, repayquota and availquota, are always 0, whatever
     * the model holds.
     */
    public void cert_alipay(final Context context, AlipayModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("truename", model.getName());
            json.put("balance", 0);
            json.put("email", model.getEmail());
            json.put("mobile", model.getMobile());
            json.put("quota", 0);
            json.put("repayquota", 0);
            json.put("availquota", 0);
            json.put("tbName", model.getTBName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, cert_zfb_url, json, parseJson);
    }


    /**
     * Puts the text from the list's toString under "dynamic". The server therefore receives a JSON
     * string built from each TaoBaoModel's own toString, not a nested array. cert_SaveSocialCert
     * instead puts the List object itself. A null list throws NullPointerException before any
     * request.
     */
    public void cert_tb(final Context context, List<TaoBaoModel> models, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("dynamic", models.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_addtbinfo, json, parseJson);

    }


    /**
     * Posts with no body and returns the raw reply under the index 1 rule.
     */
    public void cert_BankQYSet(final Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_BankQYSet, null, parseJson);
    }


    /**
     * Parses the top-level "list" into CertificationModel items, then splits them in the loop
     * below before calling CertSetInfoList.Success. If "list" is missing, Failure is called and no
     * split is done.
     */
    public void cert_CertSetInfo(final Context context, final APIManagerInterface.CertSetInfoList block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String dyStr = response.getString("list");
                    List<CertificationModel> models = com.alibaba.fastjson.JSONObject.parseArray(dyStr, CertificationModel.class);

                    List<CertificationModel> optionalModels = new ArrayList<>();
                    List<CertificationModel> requiredModels = new ArrayList<>();

                    // Only entries with isShow == 0 are kept. Kept entries with isCert == 1 go to
                    // requiredModels and all others go to optionalModels. For example, items
                    // (show 0, cert 1), (show 0, cert 0) and (show 1, cert 1) give each list one
                    // item, and the third item is dropped.
                    for (CertificationModel model : models) {
                        if (model.getIsShow() == 0) {
                            if (model.getIsCert() == 1) {
                                requiredModels.add(model);
                            } else {
                                optionalModels.add(model);
                            }
                        }
                    }

                    // requiredModels is passed as requiredList and optionalModels as optionalList.
                    // The page info is always null here.
                    block.Success(context, requiredModels, optionalModels, null);

                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        MyAsyncHttpClient.post(context, certSetInfo_url, null, parseJson);
    }


    /**
     * Builds the body before the handler. ticksid and ticks come from a TimeStampModel fetched
     * through getTimeStamp, and a null model throws NullPointerException before any request.
     * mobile and pwd are sent exactly as passed. The reply follows the index 1 rule.
     */
    public void user_login(final Context context, TimeStampModel model, String mobile, String psw, final APIManagerInterface.baseBlock block) {
        JSONObject json = new JSONObject();
        try {
            json.put("ticksid", model.getID());
            json.put("ticks", model.getVal());
            json.put("mobile", mobile);
            json.put("pwd", psw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_login, json, parseJson);
    }


    /**
     * Sends the same four keys as user_login plus "code". tool_SendCodeWith is the method here
     * that asks the server to send a code to a mobile number. A null TimeStampModel stops the call
     * before anything is sent.
     */
    public void user_register(final Context context, TimeStampModel model, String mobile, String psw, String code, final APIManagerInterface.baseBlock block) {
        JSONObject json = new JSONObject();
        try {
            json.put("ticksid", model.getID());
            json.put("ticks", model.getVal());
            json.put("mobile", mobile);
            json.put("pwd", psw);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_register, json, parseJson);
    }


    /**
     * Sends type as a JSON number and mobile as given. Neither value is checked here. An index
     * other than 1 calls Failure and then showMsg.
     */
    public void tool_SendCodeWith(final Context context, int type, String mobile, final APIManagerInterface.baseBlock block) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_SendCode, json, parseJson);
    }


    /**
     * Posts code and mobile to Member/ResetQR. member_resetPwd sends the same two keys plus the
     * new pwd to a separate path.
     */
    public void member_resetQR(final Context context, String code, String mobile, final APIManagerInterface.baseBlock block) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_resetQR, json, parseJson);
    }


    /**
     * Sends code, mobile and the new pwd. A null pwd leaves the key out rather than sending null.
     * The reply follows the index 1 rule.
     */
    public void member_resetPwd(final Context context, String code, String mobile, String pwd, final APIManagerInterface.baseBlock block) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("mobile", mobile);
            json.put("pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_resetPWD, json, parseJson);
    }


    /**
     * Uses the caller's JSONObject as the body exactly as given, so the caller picks every key and
     * this method adds none. A null json is passed on to MyAsyncHttpClient.post in the same way as
     * the no-body calls.
     */
    public void member_UpdateMember(final Context context, JSONObject json, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_UpdateMember, json, parseJson);
    }


    /**
     * Sends oldpwd and newpwd under those two keys. Any index other than 1 calls Failure and then
     * showMsg.
     */
    public void member_UpPwd(final Context context, String oldpwd, String newpwd, final APIManagerInterface.baseBlock block) {
        JSONObject json = new JSONObject();
        try {
            json.put("oldpwd", oldpwd);
            json.put("newpwd", newpwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_uppwd, json, parseJson);
    }


    /**
     * Submits a new loan application built from seven LoanModel fields. A null loan throws
     * NullPointerException before any request. The reply follows the index 1 rule.
     */
    public void loan_applyLoan(final Context context, LoanModel loan, final APIManagerInterface.baseBlock block) {
        JSONObject json = new JSONObject();
        try {
            // money, interest and backm are each formatted with Global.fmtMoney before sending.
            // days, couponid, comoney and loanuse are sent as they are.
            json.put("money", Global.fmtMoney(loan.getMoney()));
            json.put("days", loan.getDays());
            json.put("interest", Global.fmtMoney(loan.getInterest()));
            json.put("backm", Global.fmtMoney(loan.getBackm()));
            json.put("couponid", loan.getCouponid());
            json.put("comoney", loan.getComoney());
            json.put("loanuse", loan.getLoanuse());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_applyLoan, json, parseJson);
    }


    /**
     * Parses the top-level "list" into LoanBaseInfoModel items for renewal settings. No body is
     * sent, and a reply without "list" ends in Failure.
     */
    public void loan_RenewSetInfo(final Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String dyStr = response.getString("list");
                    List<LoanBaseInfoModel> models = com.alibaba.fastjson.JSONObject.parseArray(dyStr, LoanBaseInfoModel.class);
                    block.Success(context, models, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }
        };
        MyAsyncHttpClient.post(context, url_RenewSetInfo, null, parseJson);
    }


    /**
     * Parses "list" into LoanTermModel, the same model type load_getTermInfo uses, even though the
     * two methods post to /Loan/LoanInfo and /Loan/TermInfo. Neither method checks the index.
     */
    public void load_getLoanInfo(final Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String dyStr = response.getString("list");
                    List<LoanTermModel> models = com.alibaba.fastjson.JSONObject.parseArray(dyStr, LoanTermModel.class);
                    block.Success(context, models, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        MyAsyncHttpClient.post(context, url_loaninfo, null, parseJson);
    }


    /**
     * Posts with no body to /Loan/TermInfo and parses the top-level "list" into LoanTermModel
     * items. A missing "list" ends in Failure.
     */
    public void load_getTermInfo(final Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String dyStr = response.getString("list");
                    List<LoanTermModel> models = com.alibaba.fastjson.JSONObject.parseArray(dyStr, LoanTermModel.class);
                    block.Success(context, models, null);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        MyAsyncHttpClient.post(context, url_terminfo, null, parseJson);
    }


    /**
     * Posts with no body and returns the raw reply under the index 1 rule. Reading its fields is
     * left to the caller.
     */
    public void cert_getXueXinLoginInfo(final Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_xuexinLoginInfo, null, parseJson);
    }


    /**
     * Maps the four arguments to lnetact, lnetpsd, lt and yzm. The captcha argument is sent under
     * "yzm", so the parameter name and the key differ. The reply follows the index 1 rule.
     */
    public void cert_LoginToXueXin(final Context context, String lnetact, String lnetpsd, String lt, String captcha, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("lnetact", lnetact);
            json.put("lnetpsd", lnetpsd);
            json.put("lt", lt);
            json.put("yzm", captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_xuexinLogin, json, parseJson);
    }


    /**
     * Sends taskid and forwards the reply with an unchecked index. The caller must read the index
     * to learn the result, and no message is shown here.
     */
    public void cert_CheckMobileData(final Context context, String taskid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                block.Success(context, response, index);
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("taskid", taskid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_CheckMobileData, json, parseJson);
    }


    /**
     * Sends taskid and code to url_SnedMobileCodeYZ under the index 1 rule, with showMsg on any
     * other index. cert_sendMobileCodeYZWithTaskID sends the same keys to the same address but
     * passes every index to Success.
     */
    public void cert_SendMobileCodeYZ(final Context context, String taskid, String code, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("taskid", taskid);
            json.put("code", code);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_SnedMobileCodeYZ, json, parseJson);
    }


    /**
     * Posts with no body and forwards the reply with an unchecked index. The caller reads the
     * index itself.
     */
    public void cert_MobileChannels(final Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                block.Success(context, response, index);
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_phonechannels, null, parseJson);
    }


    /**
     * Sends the password under "password" to url_mobileCert. Unlike cert_phone, it passes every
     * index to Success and never calls showMsg.
     */
    public void cert_MobileCert(final Context context, String password, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                block.Success(context, response, index);
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("password", password);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_mobileCert, json, parseJson);
    }


    /**
     * Sends taskid to /Cert/MobileCaiJi and forwards the reply with an unchecked index, with no
     * message shown.
     */
    public void cert_MobileCaiJiWithTaskID(final Context context, String taskid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                block.Success(context, response, index);
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("taskid", taskid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_MobileCaiJiWithTaskID, json, parseJson);
    }


    /**
     * Sends the same taskid and code as cert_SendMobileCodeYZ to the same address. The only
     * difference is that every index here goes to Success and nothing is shown.
     */
    public void cert_sendMobileCodeYZWithTaskID(final Context context, String taskid, String code, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                block.Success(context, response, index);
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("taskid", taskid);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_SendMobileCodeYZ, json, parseJson);
    }


    /**
     * Unlike tool_SendCodeWith, type is a String here, so it goes out as a JSON string, for
     * example "1" rather than 1. The reply is forwarded with an unchecked index.
     */
    public void cert_sendMobileCodeWithTaskID(final Context context, String taskid, String type, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                block.Success(context, response, index);
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("taskid", taskid);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_sendMobileCodeWithTaskID, json, parseJson);
    }


    /**
     * Sends name and cardno and follows the index 1 rule, with showMsg on any other index.
     */
    public void cert_SesameLetter(final Context context, String name, String cardno, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("cardno", cardno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_SesameLetterCert, json, parseJson);
    }


    /**
     * Sends propertyID under "proid" and proParamID under "paramid". The name and mobile keys
     * match their getters. A null model throws NullPointerException before any request.
     */
    public void cert_SaveSocialInfo(final Context context, SocialModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("name", model.getName());
            json.put("mobile", model.getMobile());
            json.put("proid", model.getPropertyID());
            json.put("paramid", model.getProParamID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_saveSocialInfo, json, parseJson);
    }


    /**
     * Sends type fixed at 0 and the company name. It also sends two groups of province, city and
     * district id plus an address, with keys prefixed jt and gz, and the education and income ids.
     * That makes twelve keys in all.
     */
    public void cert_MemberInfoCert(final Context context, UserModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("type", 0);
            json.put("companyname", model.getCompanyName());
            json.put("jtprovinceid", model.getJTProvinceID());
            json.put("jtcityid", model.getJTCityID());
            json.put("jtdisid", model.getJTDisID());
            json.put("jtaddress", model.getJTAddress());
            json.put("gzprovinceid", model.getGZProvinceID());
            json.put("gzcityid", model.getGZCityID());
            json.put("gzdisid", model.getGZDisID());
            json.put("gzaddress", model.getGZAddress());
            json.put("educationid", model.getEducationID());
            json.put("incomeid", model.getInComeID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_memberinfoCert, json, parseJson);
    }


    /**
     * Copies ten BankCertModel fields into keys of matching names, for example bankID under
     * "bankid" and openBankName under "openbankname". Null getter results are left out of the
     * body.
     */
    public void cert_bankCert(final Context context, BankCertModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("name", model.getName());
            json.put("cardno", model.getCardno());
            json.put("mobile", model.getMobile());
            json.put("bankid", model.getBankID());
            json.put("provinceid", model.getProvinceID());
            json.put("cityid", model.getCityID());
            json.put("disid", model.getDisID());
            json.put("address", model.getAddress());
            json.put("openbankname", model.getOpenBankName());
            json.put("bankno", model.getBankNo());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.post(context, url_bankCert, json, parseJson);
    }


    /**
     * Puts the List object itself under "dynamic", not its toString text as cert_tb does. A null
     * list makes org.json leave out "dynamic", so the body is then empty.
     */
    public void cert_SaveSocialCert(final Context context, List<SocialModel> models, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };

        JSONObject json = new JSONObject();
        try {
            json.put("dynamic", models);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_saveSocialCert, json, parseJson);
    }


    /**
     * Parses only when the index is 1, turning "data" into a SocialModel list. Any other index
     * calls Failure without showMsg.
     */
    public void cert_socialInfo(final Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    try {
                        String dyStr = response.getString("data");
                        List<SocialModel> models = com.alibaba.fastjson.JSONObject.parseArray(dyStr, SocialModel.class);
                        block.Success(context, models, null);
                    } catch (JSONException e) {
                        // When "data" is missing, the exception message is shown as a toast and
                        // neither Success nor Failure is called, so a caller waiting on the block
                        // gets no callback.
                        MyToast.showToast(context, e.getMessage());
                    }

                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }
        };
        MyAsyncHttpClient.post(context, url_SocialInfo, null, parseJson);
    }


    /**
     * Deletes one social entry by its id and follows the index 1 rule. The list from
     * cert_socialInfo can be fetched again afterwards to show the change.
     */
    public void cert_delete_social(final Context context, int id, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
        }
        MyAsyncHttpClient.post(context, url_DeleteSocialInfo, json, parseJson);
    }


    /**
     * Always sends categoryid 11, so a caller can't pick another category. Only index 1 parses
     * "dynamic" "rows" into FAQModel. Any other index calls Failure.
     */
    public void tool_faq(final Context context, final APIManagerInterface.common_list block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    try {
                        String dyStr = response.getJSONObject("dynamic").getString("rows");
                        List<FAQModel> models = com.alibaba.fastjson.JSONObject.parseArray(dyStr, FAQModel.class);
                        block.Success(context, models, null);
                    } catch (JSONException e) {
                        // As in cert_socialInfo, a parse error only shows a toast. The block gets
                        // no callback, so a loading indicator that waits on the block stays as it
                        // is.
                        MyToast.showToast(context, e.getMessage());
                    }

                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("categoryid", 11);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_toolFAQ, json, parseJson);
    }


    /**
     * Sends the text under "remark". A null text leaves the key out. The reply follows the index 1
     * rule.
     */
    public void tool_addMsg(final Context context, String msg, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("remark", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_toolMsg, json, parseJson);
    }


    /**
     * Fetches one loan's repayment details and parses "data" into a RepayModel, the type that
     * loan_RepaymentLoan and loan_ApplyRenew take as input. A missing "data" ends in Failure. The
     * index isn't checked.
     */
    public void loan_MyApplyLoan(final Context context, int loanid, final APIManagerInterface.common_object block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String str = response.getString("data");
                    RepayModel repayModel = com.alibaba.fastjson.JSONObject.parseObject(str, RepayModel.class);
                    block.Success(context, repayModel);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("loanid", loanid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_myApplyLoan, json, parseJson);
    }


    /**
     * Posts with no body and forwards the reply with an unchecked index. The caller reads the
     * index and any fields.
     */
    public void loan_SetInfo(final Context context, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                block.Success(context, response, index);
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        MyAsyncHttpClient.post(context, url_LoanSetInfo, null, parseJson);
    }


    /**
     * Sends the amounts from the RepayModel as repayment. Money values pass through
     * Global.fmtMoney before sending. A null model throws NullPointerException before any request.
     */
    public void loan_RepaymentLoan(final Context context, RepayModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("money", Global.fmtMoney(model.getAdoptMoney()));
            // The fine is added before formatting, so a single formatted sum is sent. For example,
            // adoptBackM 500 and finePayable 12.5 give fmtMoney(512.5) under "backm".
            json.put("backm", Global.fmtMoney(model.getAdoptBackM() + model.getFinePayable()));
            // The model's loan id goes out under the key "recordid". loan_ApplyRenew sends
            // getRecordid under that same key.
            json.put("recordid", model.getLoanid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_RepaymentLoan, json, parseJson);
    }


    /**
     * Cancels an application by "loanid" and follows the index 1 rule, with showMsg on any other
     * index.
     */
    public void loan_CancelLoan(final Context context, int loanid, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("loanid", loanid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_CancelLoan, json, parseJson);
    }


    /**
     * Requests a renewal using a RepayModel, usually the one returned by loan_MyApplyLoan. It
     * sends both the loan id and the record id, and its money fields pass through Global.fmtMoney.
     */
    public void loan_ApplyRenew(final Context context, RepayModel model, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("money", Global.fmtMoney(model.getAdoptMoney()));
            // loanid comes from getLoanid, while recordid further down comes from getRecordid.
            // loan_RepaymentLoan puts getLoanid under "recordid" instead.
            json.put("loanid", model.getLoanid());
            // xxds, interest and money each go through Global.fmtMoney separately. Each one is
            // formatted on its own, not as part of a sum.
            json.put("xxds", Global.fmtMoney(model.getXxds()));
            json.put("interest", Global.fmtMoney(model.getAdoptInterest()));
            // Here, unlike the separately formatted fields, the fine is added before formatting.
            // For example, paymoney 100.5 and finePayable 2 give fmtMoney(102.5) under "backm".
            json.put("backm", Global.fmtMoney(model.getPaymoney() + model.getFinePayable()));
            json.put("recordid", model.getRecordid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_ApplyRenew, json, parseJson);
    }


    /**
     * Pays for a renewal identified by renewid. paymoney, paytype and remark are sent as passed,
     * and only type is remapped. The reply follows the index 1 rule.
     */
    public void loan_RenewPayWithRenewid(final Context context, int renewid, float paymoney, int paytype, String remark, int type, final APIManagerInterface.baseBlock block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                if (index == 1) {
                    block.Success(context, response, index);
                } else {
                    block.Failure(context, response, index);
                    showMsg(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response, index);
            }
        };
        JSONObject json = new JSONObject();
        try {
            json.put("renewid", renewid);
            // The float is widened to double, so 0.1f is sent as 0.10000000149011612. org.json
            // rejects NaN and infinite doubles with JSONException. The catch only prints it, so
            // the request then goes out without paymoney and without the keys after it.
            json.put("paymoney", paymoney);
            json.put("paytype", paytype);
            json.put("remark", remark);
            // A type of 0 is sent as 2, and every other value is sent unchanged. For example, 0
            // gives 2 and 3 gives 3.
            json.put("type", type == 0 ? 2 : type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_RenewPay, json, parseJson);
    }


    /**
     * The constant is declared next to its only user, but as a static final it is set when the
     * class is initialised, like the constants at the top.
     */
    private static final String url_MaxVersion = Global.HOST + "Tool/MaxVersion";
    /**
     * Wraps the version reply in a BaseDataListModel so the caller gets the server message and
     * result together with the VersionModel. The index isn't checked. The keys are read in order:
     * "data", then "message", then "result". If any of them is missing, Failure gets the whole
     * reply, even when "data" parsed.
     */
    public void get_version(final Context context, final APIManagerInterface.common_object block) {
        MyJsonResponse parseJson = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int index) {
                try {
                    String json = response.getString("data");
                    VersionModel versionModel = com.alibaba.fastjson.JSONObject.parseObject(json, VersionModel.class);
                    BaseDataListModel<VersionModel> baseDataListModel = new BaseDataListModel<>();
                    // If "message" is missing, this line throws after "data" has already been
                    // parsed, so the VersionModel is thrown away.
                    baseDataListModel.setMessage(response.getString("message"));
                    baseDataListModel.setResult(response.getInt("result"));
                    baseDataListModel.setModel(versionModel);
                    block.Success(context, baseDataListModel);
                } catch (JSONException e) {
                    block.Failure(context, response);
                }

            }

            @Override
            public void onMyFailure(JSONObject response, int index) {
                block.Failure(context, response);
            }

        };
        JSONObject json = new JSONObject();
        try {
            // The type is sent as the string "1", not the number 1.
            json.put("type", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, url_MaxVersion, json, parseJson);
    }

    /**
     * Groups the callback shapes used by the request methods. Each method takes one of these, and
     * every callback is invoked from the MyJsonResponse handlers.
     */
    public interface APIManagerInterface {

        /**
         * Receives the unparsed reply and its index. Most methods send only index 1 here.
         * member_MyInstallmentApply, tool_upload, loan_applyLoanStatus, cert_CheckMobileData,
         * cert_MobileChannels, cert_MobileCert, cert_MobileCaiJiWithTaskID,
         * cert_sendMobileCodeYZWithTaskID, cert_sendMobileCodeWithTaskID and loan_SetInfo pass
         * every index, so their callers must check it.
         */
        interface baseBlock {
            void Success(Context context, JSONObject response, int index);

            void Failure(Context context, JSONObject response, int index);
        }

        interface no_object {
            void Success(Context context, int code, String msg, String json);

            void Failure(Context context, JSONObject response);
        }


        /**
         * Every method here passes null for info, so it never carries paging data. Failure gets
         * only the reply, not the index. Methods take this type without a type argument, so
         * List<T> isn't checked by the compiler.
         */
        interface common_list<T> {
            void Success(Context context, List<T> result, PageInfo info);

            void Failure(Context context, JSONObject response);
        }

        /**
         * T depends on the method: TimeStampModel from getTimeStamp, UserModel from
         * member_MemberInfo, AuthenModel from cert_CertStatus, RepayModel from loan_MyApplyLoan,
         * and BaseDataListModel of VersionModel from get_version. Because parameters are declared
         * without a type argument, a wrong cast fails only at run time.
         */
        interface common_object<T> {
            void Success(Context context, T model);

            void Failure(Context context, JSONObject response);
        }


        /**
         * Callback for the certification list. cert_CertSetInfo fills requiredList with the
         * entries whose isCert is 1 and optionalList with the rest.
         */
        interface CertSetInfoList<T> {
            void Success(Context context, List<T> requiredList, List<T> optionalList, PageInfo info);

            void Failure(Context context, JSONObject response);
        }
    }

}
