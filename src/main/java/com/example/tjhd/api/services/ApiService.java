/*
 * Declares a Retrofit interface in which each method describes one form-encoded POST. Retrofit
 * turns every @Field parameter into a name=value pair of an application/x-www-form-urlencoded
 * body, and every @FieldMap into one pair per map entry, in parameter order. Each method's first
 * parameter fills the "service" field. The relative path in @POST (mostly bim/, also bim/login/,
 * task/, user/, bim/version/ and a single space) is resolved against the base URL of the Retrofit
 * instance that creates the implementation. Nothing is sent until the returned Call<ResponseBody>
 * is executed or enqueued, and the caller must read and close the raw body itself.
 */
package com.example.tjhd.api.services;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The interface holds no state of its own, so the same implementation can serve every screen.
 * Several method names are overloaded, for example postEnterprise_Role_GetUsersByProjectId and
 * postV3En_Polymerized_Project. Retrofit parses each overload as a separate method, so the
 * argument list picked at the call site alone decides which fields reach the body. Each returned
 * Call can be run only once; a retry needs clone().
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postAddComment(@Field("service") String service,
                                      @Field("upid") String upid,
                                      @Field("content") String content,
                                      @Field("prjid") String prjid);


    /**
     * Same target path as postAddComment, but prjid comes before upid and there is no content.
     * Every parameter is a String, so swapping the two arguments at a call site compiles and
     * silently sends each value under the other's name.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postAddPraise(@Field("service") String service,
                                     @Field("prjid") String prjid,
                                     @Field("upid") String upid);
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postApp_Oss_GetSignature(@Field("service") String service);


    /**
     * partner_eid is a fixed field and options supplies any further pairs, written after it. If
     * options also contains a partner_eid key, both pairs are added, so the body carries that name
     * twice. Retrofit does not merge or deduplicate them.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postBidList(@Field("service") String service,
                                   @Field("partner_eid") String partner_eid,
                                   @FieldMap Map<String, String> options);

    /**
     * Posts service and project_id. With project_id null the request still goes out, holding the
     * service pair alone, so a missing id reaches the server instead of failing on the client.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postCheckProjectDelay(@Field("service") String service,
                                             @Field("project_id") String project_id);

    /**
     * Sends service plus upid only. postPraiseItems and postEliPraise take exactly the same two
     * fields, so on the wire only the service value passed in tells these three requests apart.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postCommentItems(@Field("service") String service,
                                        @Field("upid") String upid);

    /**
     * Identical in shape to postCommentItems. Unlike postAddPraise it sends no prjid, so the upid
     * value alone identifies the target.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEliPraise(@Field("service") String service,
                                     @Field("upid") String upid);

    /**
     * project_id is fixed and any paging or filter pairs travel in options. A null map, or a null
     * key or value inside it, stops Retrofit from building the request. The call then fails with
     * IllegalArgumentException instead of being sent.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectDrawing_GetList(@Field("service") String service,
                                                             @Field("project_id") String project_id,
                                                             @FieldMap Map<String, String> options);

    /**
     * Sends eid then project_id. Both are plain Strings, so passing them in the wrong order still
     * compiles and swaps the two form values without any warning.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectEarliest_GetProjectResTypeList(@Field("service") String service,
                                                                            @Field("eid") String eid,
                                                                            @Field("project_id") String project_id);

    /**
     * Keyed by global_project_id rather than project_id, and the two are separate form names. The
     * pairs from options follow the fixed fields; an empty map adds nothing, so the body is just
     * service and global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectEarliest_GetPurchaseDate(@Field("service") String service,
                                                                      @Field("global_project_id") String global_project_id,
                                                                      @FieldMap Map<String, String> options);

    /**
     * Uses the camel-case prjId, like the rest of the ProjectMaterial group. parent_id and name
     * are sent as given: an empty string still yields a pair such as name= with no value, while
     * null drops the field entirely.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectMaterial_AddFolder(@Field("service") String service,
                                                                @Field("eid") String eid,
                                                                @Field("prjId") String prjId,
                                                                @Field("parent_id") String parent_id,
                                                                @Field("name") String name);

    /**
     * file_size is a String, so the caller must format the number; a size of 2048 goes out as
     * file_size=2048. eid is the last parameter here, unlike AddFolder, where it directly follows
     * service, which makes positional mix-ups easy when editing call sites.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectMaterial_AddMaterial(@Field("service") String service,
                                                                  @Field("prjId") String prjId,
                                                                  @Field("folder_id") String folder_id,
                                                                  @Field("file_size") String file_size,
                                                                  @Field("name") String name,
                                                                  @Field("path") String path,
                                                                  @Field("eid") String eid);

    /**
     * Sends the same eid, prjId, folder_id triple as
     * postEnterprise_ProjectMaterial_GetVisualStatus. The two requests differ only in the service
     * value the caller supplies.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectMaterial_DelFolder(@Field("service") String service,
                                                                @Field("eid") String eid,
                                                                @Field("prjId") String prjId,
                                                                @Field("folder_id") String folder_id);

    /**
     * Unlike the folder methods it sends no prjId. The item is identified by materialId plus eid,
     * with materialId written before eid in the body.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectMaterial_DelMaterial(@Field("service") String service,
                                                                  @Field("materialId") String materialId,
                                                                  @Field("eid") String eid);

    /**
     * Reads with the eid, prjId, folder_id triple. postEnterprise_ProjectMaterial_SetVisualStatus
     * sends the same triple plus a visual_status field, so the two can share one set of arguments.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectMaterial_GetVisualStatus(@Field("service") String service,
                                                                      @Field("eid") String eid,
                                                                      @Field("prjId") String prjId,
                                                                      @Field("folder_id") String folder_id);

    /**
     * Takes the same five fields as postEnterprise_ProjectMaterial_SetFolderUser, in the same
     * order, including visual_user_id. Only the service value separates the two requests, so
     * passing the wrong service silently performs the other one.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectMaterial_RemoveFolderUser(@Field("service") String service,
                                                                       @Field("eid") String eid,
                                                                       @Field("prjId") String prjId,
                                                                       @Field("folder_id") String folder_id,
                                                                       @Field("visual_user_id") String visual_user_id);

    /**
     * Sends folder_id and the new name after eid and prjId.
     * postEnterprise_ProjectMaterial_RenameMaterial has the same layout with materialId in place
     * of folder_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectMaterial_RenameFolder(@Field("service") String service,
                                                                   @Field("eid") String eid,
                                                                   @Field("prjId") String prjId,
                                                                   @Field("folder_id") String folder_id,
                                                                   @Field("name") String name);

    /**
     * materialId sits between prjId and name here. postEnterprise_ProjectMaterial_DelMaterial
     * sends materialId with eid but no prjId, so these two calls cannot share one argument list.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectMaterial_RenameMaterial(@Field("service") String service,
                                                                     @Field("eid") String eid,
                                                                     @Field("prjId") String prjId,
                                                                     @Field("materialId") String materialId,
                                                                     @Field("name") String name);

    /**
     * visual_user_id is a single String, so any value covering several users must already be
     * joined into that one string by the caller. Retrofit form-encodes whatever separator
     * characters it contains.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectMaterial_SetFolderUser(@Field("service") String service,
                                                                    @Field("eid") String eid,
                                                                    @Field("prjId") String prjId,
                                                                    @Field("folder_id") String folder_id,
                                                                    @Field("visual_user_id") String visual_user_id);

    /**
     * The Java parameter is named visualStatus but the form name is visual_status. The annotation,
     * not the parameter name, decides what the server receives, so renaming the parameter is
     * harmless while editing the annotation is not.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectMaterial_SetVisualStatus(@Field("service") String service,
                                                                      @Field("eid") String eid,
                                                                      @Field("prjId") String prjId,
                                                                      @Field("folder_id") String folder_id,
                                                                      @Field("visual_status") String visualStatus);

    /**
     * Only project_id accompanies service. A null project_id leaves a body holding service alone.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectNotice_GetNoticeStatus(@Field("service") String service,
                                                                    @Field("project_id") String project_id);

    /**
     * Sends project_id, mid, trait and eid in that order. postGetPanoStatus also takes mid but
     * places it before project_id, so call sites shared between the two must watch argument
     * positions.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectPano_GetPanoHotspot(@Field("service") String service,
                                                                 @Field("project_id") String project_id,
                                                                 @Field("mid") String mid,
                                                                 @Field("trait") String trait,
                                                                 @Field("eid") String eid);

    /**
     * atime is the only fixed field besides service; the rest of the entry comes from options.
     * Nothing in this interface checks which keys the map holds, so a missing key is noticed only
     * from the server's reply.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectQa_Add(@Field("service") String service,
                                                    @Field("atime") String atime,
                                                    @FieldMap Map<String, String> options);

    /**
     * Sends a bare id field with service. No project or enterprise field travels with it, so the
     * id value alone has to identify the record.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectQa_Delete(@Field("service") String service,
                                                       @Field("id") String id);

    /**
     * Sends qa_id only. postEnterprise_ProjectQa_GetDetails has the same single-field shape, so
     * only the service value tells the two requests apart.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectQa_GetCommits(@Field("service") String service,
                                                           @Field("qa_id") String qa_id);

    /**
     * Same parameter list as postEnterprise_ProjectQa_GetCommits. Given qa_id "7", the body is the
     * service pair followed by qa_id=7.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectQa_GetDetails(@Field("service") String service,
                                                           @Field("qa_id") String qa_id);

    /**
     * project_id is fixed and options may add filter or paging pairs. An empty map is allowed and
     * adds nothing, whereas a null map makes the call fail before any request is sent.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectQa_GetList(@Field("service") String service,
                                                        @Field("project_id") String project_id,
                                                        @FieldMap Map<String, String> options);

    /**
     * qa_id, rec_type, status and atime are fixed and come before any pairs from options. status
     * and rec_type are Strings, so a numeric value must be turned into text by the caller; status
     * 2 goes out as status=2.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectQa_SaveContent(@Field("service") String service,
                                                            @Field("qa_id") String qa_id,
                                                            @Field("rec_type") String rec_type,
                                                            @Field("status") String status,
                                                            @Field("atime") String atime,
                                                            @FieldMap Map<String, String> options);

    /**
     * Sends eid, project_id, type and the field named eclude, then options. The form name is
     * eclude exactly as written in the annotation, and a map key with that same name would be
     * added as a second pair.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectSumResource_GetPrjProductsList(@Field("service") String service,
                                                                            @Field("eid") String eid,
                                                                            @Field("project_id") String project_id,
                                                                            @Field("type") String type,
                                                                            @Field("eclude") String eclude,
                                                                            @FieldMap Map<String, String> options);

    /**
     * Only id is sent with service, so one String fully identifies the report.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectTaskReport_Share(@Field("service") String service,
                                                              @Field("id") String id);

    /**
     * Sends eid and project_id; both are Strings, so their order is not checked by the compiler.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_ProjectUserRel_Roles(@Field("service") String service,
                                                           @Field("eid") String eid,
                                                           @Field("project_id") String project_id);

    /**
     * phones is one String, so several numbers must already be joined into a single value before
     * the call. role_id is sent once for the whole request, not once per number.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_Project_AddProjectUsersByPhoneList(@Field("service") String service,
                                                                         @Field("project_id") String project_id,
                                                                         @Field("phones") String phones,
                                                                         @Field("role_id") String role_id);

    /**
     * Takes global_project_id, not project_id, together with eid. postEnterprise_User_GetMenu
     * sends a type field instead and no project at all.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_Project_GetMenu(@Field("service") String service,
                                                      @Field("eid") String eid,
                                                      @Field("global_project_id") String global_project_id);

    /**
     * The project is passed in a field named id, not project_id, after eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_Project_GetProjectById(@Field("service") String service,
                                                             @Field("eid") String eid,
                                                             @Field("id") String id);

    /**
     * Sends user_id and role_id; no project field is included in the body.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_Role_ChangeUserRole(@Field("service") String service,
                                                          @Field("user_id") String user_id,
                                                          @Field("role_id") String role_id);

    /**
     * user_id comes before project_id. Both are Strings, so swapping them compiles and sends each
     * under the other's name.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_Role_DelProjectUsers(@Field("service") String service,
                                                           @Field("user_id") String user_id,
                                                           @Field("project_id") String project_id);

    /**
     * Service-only request with no other input.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_Role_GetRoles(@Field("service") String service);

    /**
     * The user is sent under the form name sel_uid, distinct from the user_id used by the
     * neighbouring role methods.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_Role_GetRolesByUid(@Field("service") String service,
                                                         @Field("sel_uid") String sel_uid);

    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_Role_GetUsersByProjectId(@Field("service") String service,
                                                               @Field("project_id") String project_id);

    /**
     * Three-field overload. An empty search string is still sent as search= with no value, which
     * differs on the wire from null; null leaves the field out and matches the two-field overload.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_Role_GetUsersByProjectId(@Field("service") String service,
                                                               @Field("project_id") String project_id,
                                                               @Field("search") String search);

    /**
     * Only role_id is sent. The signature has no other field, so no further data can be supplied
     * through this method.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_Role_SetRoleUsers(@Field("service") String service,
                                                        @Field("role_id") String role_id);

    /**
     * Sends qrcode. postEnterprise_User_Cancel and postEnterprise_User_Confirm share this exact
     * shape and differ only by the service value.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_Bind(@Field("service") String service,
                                                @Field("qrcode") String qrcode);

    /**
     * Same two fields as postEnterprise_User_Bind.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_Cancel(@Field("service") String service,
                                                  @Field("qrcode") String qrcode);

    /**
     * Same two fields as postEnterprise_User_Bind; a null qrcode leaves only the service pair.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_Confirm(@Field("service") String service,
                                                   @Field("qrcode") String qrcode);

    /**
     * Service-only, with the same signature as postEnterprise_User_GetEnterprise directly below.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_Enterprise(@Field("service") String service);

    /**
     * Identical in signature to postEnterprise_User_Enterprise; the server sees nothing but the
     * service value, so choosing one method over the other changes nothing on the wire.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_GetEnterprise(@Field("service") String service);

    /**
     * Sends a type field with service.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_GetMenu(@Field("service") String service,
                                                   @Field("type") String type);

    /**
     * Sends eid with service.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_GetVisitorToken(@Field("service") String service,
                                                           @Field("eid") String eid);

    /**
     * phone and nickname are fixed, and options carries any further pairs after them. A phone key
     * inside options would make phone appear twice in the body.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_Insert(@Field("service") String service,
                                                  @Field("phone") String phone,
                                                  @Field("nickname") String nickname,
                                                  @FieldMap Map<String, String> options);

    /**
     * Sends nickname, phone, code, password and channel in that order. This interface applies
     * nothing to the password beyond Retrofit's form encoding, so it appears in the body as
     * passed.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_Register(@Field("service") String service,
                                                    @Field("nickname") String nickname,
                                                    @Field("phone") String phone,
                                                    @Field("code") String code,
                                                    @Field("password") String password,
                                                    @Field("channel") String channel);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_Remove(@Field("service") String service);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_RemovePublicity(@Field("service") String service);

    /**
     * Sends phone, password and ticket to bim/. postEnterprise_User_ResetPasswordLogin sends the
     * same three fields to bim/login/.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_ResetPassword(@Field("service") String service,
                                                         @Field("phone") String phone,
                                                         @Field("password") String password,
                                                         @Field("ticket") String ticket);

    /**
     * Same body as postEnterprise_User_ResetPassword, but the path bim/login/ resolves under the
     * base URL to a different endpoint, so the two are not interchangeable.
     */
    @FormUrlEncoded
    @POST("bim/login/")
    Call<ResponseBody> postEnterprise_User_ResetPasswordLogin(@Field("service") String service,
                                                              @Field("phone") String phone,
                                                              @Field("password") String password,
                                                              @Field("ticket") String ticket);

    /**
     * Sends phone, ticket and code, with ticket placed before code; all three are Strings, so
     * their order is not checked at compile time.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_ResetPhone(@Field("service") String service,
                                                      @Field("phone") String phone,
                                                      @Field("ticket") String ticket,
                                                      @Field("code") String code);

    /**
     * Sends phone and captcha. postEnterprise_User_SendResetPhoneSms and
     * postEnterprise_User_SendResetSms share this shape and differ only by the service value.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_SendRegisterSms(@Field("service") String service,
                                                           @Field("phone") String phone,
                                                           @Field("captcha") String captcha);

    /**
     * Same phone and captcha fields as postEnterprise_User_SendRegisterSms.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_SendResetPhoneSms(@Field("service") String service,
                                                             @Field("phone") String phone,
                                                             @Field("captcha") String captcha);

    /**
     * Sends phone and captcha to bim/; postEnterprise_User_SendResetSmsLogin posts the same body
     * to bim/login/.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_SendResetSms(@Field("service") String service,
                                                        @Field("phone") String phone,
                                                        @Field("captcha") String captcha);

    /**
     * bim/login/ counterpart of postEnterprise_User_SendResetSms with an identical body.
     */
    @FormUrlEncoded
    @POST("bim/login/")
    Call<ResponseBody> postEnterprise_User_SendResetSmsLogin(@Field("service") String service,
                                                             @Field("phone") String phone,
                                                             @Field("captcha") String captcha);

    /**
     * The form name here is passwd, not password as in the register and reset methods, so the
     * value must be passed under this exact name.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_SetPasswd(@Field("service") String service,
                                                     @Field("passwd") String passwd);

    /**
     * update_uid and nickname are fixed, and the remaining pairs come from options, written after
     * them.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_Update(@Field("service") String service,
                                                  @Field("update_uid") String update_uid,
                                                  @Field("nickname") String nickname,
                                                  @FieldMap Map<String, String> options);

    /**
     * Sends phone, password and captcha together in one body.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_VerifyResetPhonePassword(@Field("service") String service,
                                                                    @Field("phone") String phone,
                                                                    @Field("password") String password,
                                                                    @Field("captcha") String captcha);

    /**
     * Sends phone and code; postEnterprise_User_VerifyResetSms has the same two fields.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_VerifyResetPhoneSms(@Field("service") String service,
                                                               @Field("phone") String phone,
                                                               @Field("code") String code);

    /**
     * Same phone and code body as postEnterprise_User_VerifyResetSmsLogin, but posted to bim/.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postEnterprise_User_VerifyResetSms(@Field("service") String service,
                                                          @Field("phone") String phone,
                                                          @Field("code") String code);

    /**
     * bim/login/ counterpart of postEnterprise_User_VerifyResetSms.
     */
    @FormUrlEncoded
    @POST("bim/login/")
    Call<ResponseBody> postEnterprise_User_VerifyResetSmsLogin(@Field("service") String service,
                                                               @Field("phone") String phone,
                                                               @Field("code") String code);

    /**
     * page and perpage are Strings, so page 2 of 20 rows goes out as page=2&perpage=20. pid and
     * keyword may be null, in which case they are left out rather than sent empty.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postGetGanttTasksForMob(@Field("service") String service,
                                               @Field("project_id") String project_id,
                                               @Field("page") String page,
                                               @Field("perpage") String perpage,
                                               @Field("pid") String pid,
                                               @Field("keyword") String keyword);

    /**
     * Sends search, page and perpage with no project or enterprise field. A null search drops that
     * pair and leaves only the paging pairs.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postGetList(@Field("service") String service,
                                   @Field("search") String search,
                                   @Field("page") String page,
                                   @Field("perpage") String perpage);

    /**
     * prjId, search, eid and folder_id are fixed and precede the pairs from options. eid comes
     * after search here, a different position from the ProjectMaterial methods, so arguments
     * cannot be copied across positionally.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postGetMaterialList(@Field("service") String service,
                                           @Field("prjId") String prjId,
                                           @Field("search") String search,
                                           @Field("eid") String eid,
                                           @Field("folder_id") String folder_id,
                                           @FieldMap Map<String, String> options);

    /**
     * Sends bid_id, then options; postStartBid has the same shape.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postGetMyBidDetail(@Field("service") String service,
                                          @Field("bid_id") String bid_id,
                                          @FieldMap Map<String, String> options);

    /**
     * Sends project_id then eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postGetPanoList(@Field("service") String service,
                                       @Field("project_id") String project_id,
                                       @Field("eid") String eid);

    /**
     * mid comes first, then project_id and eid, unlike postEnterprise_ProjectPano_GetPanoHotspot,
     * where project_id leads.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postGetPanoStatus(@Field("service") String service,
                                         @Field("mid") String mid,
                                         @Field("project_id") String project_id,
                                         @Field("eid") String eid);

    /**
     * The only method posting to user/. That path is resolved against the same base URL as bim/,
     * so both share one host and base path.
     */
    @FormUrlEncoded
    @POST("user/")
    Call<ResponseBody> postGetUserInfo(@Field("service") String service);


    /**
     * Sends a city field with service.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postGetWeatherByCityName(@Field("service") String service,
                                                @Field("city") String city);

    /**
     * Its relative path is a single space rather than a folder such as bim/, a path shared with
     * the User_Auth methods. phone and password are fixed and options adds further pairs after
     * them.
     */
    @FormUrlEncoded
    @POST(" ")
    Call<ResponseBody> postLogin(@Field("service") String service,
                                 @Field("phone") String phone,
                                 @Field("password") String password,
                                 @FieldMap Map<String, String> options);


    /**
     * The options map is declared between mall_service and equipment, and Retrofit writes pairs in
     * parameter order, so the map's pairs land between those fields in the body. A map key named
     * equipment or app would appear twice.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postMallTj_Product_GetMallData(@Field("service") String service,
                                                      @Field("mall_service") String mall_service,
                                                      @FieldMap Map<String, String> options,
                                                      @Field("equipment") String equipment,
                                                      @Field("app") String app);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postMyConEid(@Field("service") String service);

    /**
     * Same service-plus-upid shape as postCommentItems.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postPraiseItems(@Field("service") String service,
                                       @Field("upid") String upid);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postProjectGanttLog_GetCommonDefines(@Field("service") String service);

    /**
     * Sends project_id and task_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postProjectGanttLog_GetList(@Field("service") String service,
                                                   @Field("project_id") String project_id,
                                                   @Field("task_id") String task_id);

    /**
     * Sends a single id field.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postProjectGanttTask_GetGanttTaskById(@Field("service") String service,
                                                             @Field("id") String id);

    /**
     * Service-only request; no token value is passed in the body.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postResetToken(@Field("service") String service);

    /**
     * avatar is sent as one String value.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postSetAvatar(@Field("service") String service,
                                     @Field("avatar") String avatar);

    /**
     * nickname is sent as one String value.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postSetNickname(@Field("service") String service,
                                       @Field("nickname") String nickname);

    /**
     * Sends bid_id plus options, the same shape as postGetMyBidDetail.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postStartBid(@Field("service") String service,
                                    @Field("bid_id") String bid_id,
                                    @FieldMap Map<String, String> options);

    /**
     * The Java parameter file is sent under the form name accept_file, followed by accept_user and
     * accept_date, then options. postTask_Material_Measure, Order, SendSample and Deliver repeat
     * this code, file, user, date, map layout with their own field names.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_Accept(@Field("service") String service,
                                                @Field("code") String code,
                                                @Field("accept_file") String file,
                                                @Field("accept_user") String accept_user,
                                                @Field("accept_date") String accept_date,
                                                @FieldMap Map<String, String> options);

    /**
     * Sends only code.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_Cancel(@Field("service") String service,
                                                @Field("code") String code);

    /**
     * code plus options. No date field is fixed, so any date has to travel in the map.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_CheckDate(@Field("service") String service,
                                                   @Field("code") String code,
                                                   @FieldMap Map<String, String> options);

    /**
     * result takes the place of the file field used by the other Task_Material write methods, and
     * check_user and check_date follow it.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_CheckSample(@Field("service") String service,
                                                     @Field("code") String code,
                                                     @Field("result") String result,
                                                     @Field("check_user") String check_user,
                                                     @Field("check_date") String check_date,
                                                     @FieldMap Map<String, String> options);

    /**
     * The only Task_Material method that posts to task/ instead of bim/, so it reaches a different
     * endpoint even though its fields look like the others.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postTask_Material_Count(@Field("service") String service,
                                               @Field("global_project_id") String global_project_id);

    /**
     * Sends global_project_id and a date string. Its format is left entirely to the caller, since
     * nothing here parses or checks it.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_DailyDetail(@Field("service") String service,
                                                     @Field("global_project_id") String global_project_id,
                                                     @Field("date") String date);

    /**
     * Sends code and sku_code.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_DelSku(@Field("service") String service,
                                                @Field("code") String code,
                                                @Field("sku_code") String sku_code);

    /**
     * The Java parameter files is sent as deliver_file, then deliver_user and deliver_date, then
     * options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_Deliver(@Field("service") String service,
                                                 @Field("code") String code,
                                                 @Field("deliver_file") String files,
                                                 @Field("deliver_user") String deliver_user,
                                                 @Field("deliver_date") String deliver_date,
                                                 @FieldMap Map<String, String> options);

    /**
     * Sends global_project_id only; postTask_Material_GetGantt shares this shape.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_GetDiary(@Field("service") String service,
                                                  @Field("global_project_id") String global_project_id);

    /**
     * Same single global_project_id field as postTask_Material_GetDiary.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_GetGantt(@Field("service") String service,
                                                  @Field("global_project_id") String global_project_id);

    /**
     * global_project_id plus options; an empty map leaves just the two fixed pairs.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_GetMaterialOrder(@Field("service") String service,
                                                          @Field("global_project_id") String global_project_id,
                                                          @FieldMap Map<String, String> options);

    /**
     * Sends code only, the same shape as postTask_Material_Item.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_History(@Field("service") String service,
                                                 @Field("code") String code);

    /**
     * Sends code only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_Item(@Field("service") String service,
                                              @Field("code") String code);

    /**
     * global_project_id plus options, whereas postTask_Material_Item takes a single code.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_Items(@Field("service") String service,
                                               @Field("global_project_id") String global_project_id,
                                               @FieldMap Map<String, String> options);

    /**
     * code, then measure_file, measure_user and measure_date, then the options pairs.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_Measure(@Field("service") String service,
                                                 @Field("code") String code,
                                                 @Field("measure_file") String measure_file,
                                                 @Field("measure_user") String measure_user,
                                                 @Field("measure_date") String measure_date,
                                                 @FieldMap Map<String, String> options);

    /**
     * code, then order_file, order_user and order_date, then the options pairs.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_Order(@Field("service") String service,
                                               @Field("code") String code,
                                               @Field("order_file") String order_file,
                                               @Field("order_user") String order_user,
                                               @Field("order_date") String order_date,
                                               @FieldMap Map<String, String> options);

    /**
     * The Java parameter file is sent as sample_file, followed by send_user and send_date, then
     * options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_SendSample(@Field("service") String service,
                                                    @Field("code") String code,
                                                    @Field("sample_file") String file,
                                                    @Field("send_user") String send_user,
                                                    @Field("send_date") String send_date,
                                                    @FieldMap Map<String, String> options);

    /**
     * Sends code plus options, so all other values go entirely in the map.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTask_Material_SetSku(@Field("service") String service,
                                                @Field("code") String code,
                                                @FieldMap Map<String, String> options);

    /**
     * Each Task_Settlement method posts to task/. This one sends code and status, then the options
     * pairs.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postTask_Settlement_Audit(@Field("service") String service,
                                                 @Field("code") String code,
                                                 @Field("status") String status,
                                                 @FieldMap Map<String, String> options);

    /**
     * Sends global_project_id only, to task/.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postTask_Settlement_ChangeSwitch(@Field("service") String service,
                                                        @Field("global_project_id") String global_project_id);

    /**
     * Sends code only, to task/.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postTask_Settlement_Item(@Field("service") String service,
                                                @Field("code") String code);

    /**
     * Sends global_project_id and type with no map, to task/.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postTask_Settlement_Items(@Field("service") String service,
                                                 @Field("global_project_id") String global_project_id,
                                                 @Field("type") String type);

    /**
     * The only method posting to bim/version/; the body holds just the service pair.
     */
    @FormUrlEncoded
    @POST("bim/version/")
    Call<ResponseBody> postTj_App_CheckVersion(@Field("service") String service);

    /**
     * Sends a type field with service.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTj_Dict_GetDictByType(@Field("service") String service,
                                                 @Field("type") String type);

    /**
     * role, name, phone and username are fixed and the options pairs follow them.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTj_Enterprise_Register(@Field("service") String service,
                                                  @Field("role") String role,
                                                  @Field("name") String name,
                                                  @Field("phone") String phone,
                                                  @Field("username") String username,
                                                  @FieldMap Map<String, String> options);

    /**
     * Sends type plus options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTj_QrCode_Business(@Field("service") String service,
                                              @Field("type") String type,
                                              @FieldMap Map<String, String> options);

    /**
     * pid and has_child are Strings, so a flag is passed as text; has_child given "1" goes out as
     * has_child=1.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTj_Region_GetRegion(@Field("service") String service,
                                               @Field("pid") String pid,
                                               @Field("has_child") String has_child);

    /**
     * Retrofit form-encodes the url value, so characters such as & and = inside it do not split it
     * into extra pairs in the body.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTj_Url_Shorten(@Field("service") String service,
                                          @Field("url") String url);

    /**
     * Same url field as postTj_Url_Shorten, plus a key field.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postTj_Url_Shorten_qj(@Field("service") String service,
                                             @Field("url") String url,
                                             @Field("key") String key);

    /**
     * Shares the single-space path with postLogin. code and access_token are fixed, and options
     * adds the remaining pairs after them.
     */
    @FormUrlEncoded
    @POST(" ")
    Call<ResponseBody> postUser_Auth_Confirm(@Field("service") String service,
                                             @Field("code") String code,
                                             @Field("access_token") String access_token,
                                             @FieldMap Map<String, String> options);

    /**
     * Sends captcha_api on the single-space path.
     */
    @FormUrlEncoded
    @POST(" ")
    Call<ResponseBody> postUser_Auth_GetCaptcha(@Field("service") String service,
                                                @Field("captcha_api") String captcha_api);

    /**
     * Sends phone only, on the single-space path.
     */
    @FormUrlEncoded
    @POST(" ")
    Call<ResponseBody> postUser_Auth_LoginNeedCaptcha(@Field("service") String service,
                                                      @Field("phone") String phone);

    /**
     * phone and captcha, the same body shape as postEnterprise_User_SendRegisterSms, but posted on
     * the single-space path rather than bim/.
     */
    @FormUrlEncoded
    @POST(" ")
    Call<ResponseBody> postUser_Auth_SendLoginSms(@Field("service") String service,
                                                  @Field("phone") String phone,
                                                  @Field("captcha") String captcha);

    /**
     * Sends bid_id and partner_eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Bid_ReadBid(@Field("service") String service,
                                            @Field("bid_id") String bid_id,
                                            @Field("partner_eid") String partner_eid);

    /**
     * eid, rec_type, qa_id and status, then options. postEnterprise_ProjectQa_SaveContent puts
     * qa_id first and adds atime, so argument lists do not line up between the two.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Bill_AddCommit(@Field("service") String service,
                                               @Field("eid") String eid,
                                               @Field("rec_type") String rec_type,
                                               @Field("qa_id") String qa_id,
                                               @Field("status") String status,
                                               @FieldMap Map<String, String> options);

    /**
     * Sends eid and qa_id. The Payment GetPayDetail, GetPayStatus and PurchasePay methods, and
     * Purchase DoCancel and GetOrder, take the same pair.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Bill_GetBillDetail(@Field("service") String service,
                                                   @Field("eid") String eid,
                                                   @Field("qa_id") String qa_id);

    /**
     * Sends eid, project_id, status and remark; a null remark drops that pair.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_BmpProject_SetResult(@Field("service") String service,
                                                     @Field("eid") String eid,
                                                     @Field("project_id") String project_id,
                                                     @Field("status") String status,
                                                     @Field("remark") String remark);

    /**
     * Sends eid, global_id and concern; concern is a String, so any flag goes as text.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Board_SetProjectConcernStatus(@Field("service") String service,
                                                              @Field("eid") String eid,
                                                              @Field("global_id") String global_id,
                                                              @Field("concern") String concern);

    /**
     * Each ChangeBills method posts to task/. This one sends eid and code, then options.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_ChangeBills_Adjust(@Field("service") String service,
                                                   @Field("eid") String eid,
                                                   @Field("code") String code,
                                                   @FieldMap Map<String, String> options);

    /**
     * Sends eid, code and status, then options.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_ChangeBills_Audit(@Field("service") String service,
                                                  @Field("eid") String eid,
                                                  @Field("code") String code,
                                                  @Field("status") String status,
                                                  @FieldMap Map<String, String> options);

    /**
     * Sends eid, code and status with no map.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_ChangeBills_ChangeStatus(@Field("service") String service,
                                                         @Field("eid") String eid,
                                                         @Field("code") String code,
                                                         @Field("status") String status);

    /**
     * Sends eid and code.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_ChangeBills_Confirm(@Field("service") String service,
                                                    @Field("eid") String eid,
                                                    @Field("code") String code);

    /**
     * Keyed by global_project_id rather than code; the remaining pairs come from options.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_ChangeBills_CreateOrUpdate(@Field("service") String service,
                                                           @Field("eid") String eid,
                                                           @Field("global_project_id") String global_project_id,
                                                           @FieldMap Map<String, String> options);

    /**
     * Sends eid and code.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_ChangeBills_Item(@Field("service") String service,
                                                 @Field("eid") String eid,
                                                 @Field("code") String code);

    /**
     * Sends eid and global_project_id, then options.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_ChangeBills_Items(@Field("service") String service,
                                                  @Field("eid") String eid,
                                                  @Field("global_project_id") String global_project_id,
                                                  @FieldMap Map<String, String> options);

    /**
     * eid, partner_eid and global_project_id, then options; postV3En_Evaluate_Detail takes the
     * same three fields without a map.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Evaluate_Add(@Field("service") String service,
                                             @Field("eid") String eid,
                                             @Field("partner_eid") String partner_eid,
                                             @Field("global_project_id") String global_project_id,
                                             @FieldMap Map<String, String> options);

    /**
     * Same three fixed fields as postV3En_Evaluate_Add, with nothing after them.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Evaluate_Detail(@Field("service") String service,
                                                @Field("eid") String eid,
                                                @Field("partner_eid") String partner_eid,
                                                @Field("global_project_id") String global_project_id);

    /**
     * Sends eid, global_project_id and type.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Evaluate_Items(@Field("service") String service,
                                               @Field("eid") String eid,
                                               @Field("global_project_id") String global_project_id,
                                               @Field("type") String type);

    /**
     * Sends global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Favorite_CollectList(@Field("service") String service,
                                                     @Field("global_project_id") String global_project_id);

    /**
     * favorite is a single String, so any structured value is prepared by the caller before the
     * call.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Favorite_Create(@Field("service") String service,
                                                @Field("favorite") String favorite);

    /**
     * Sends id only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Favorite_Delete(@Field("service") String service,
                                                @Field("id") String id);

    /**
     * oldIndex and newIndex are Strings, so a move from 3 to 0 goes out as oldIndex=3&newIndex=0.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Favorite_DragSort(@Field("service") String service,
                                                  @Field("oldIndex") String oldIndex,
                                                  @Field("newIndex") String newIndex);

    /**
     * Sends id plus options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Favorite_Edit(@Field("service") String service,
                                              @Field("id") String id,
                                              @FieldMap Map<String, String> options);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Favorite_GetList(@Field("service") String service);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Favorite_GetShow(@Field("service") String service);

    /**
     * favorite_ids is a single String, so several ids must already be joined into one value;
     * status follows it.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Favorite_SetCollect(@Field("service") String service,
                                                    @Field("global_project_id") String global_project_id,
                                                    @Field("favorite_ids") String favorite_ids,
                                                    @Field("status") String status);

    /**
     * rec_type, main_id and status, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_PaymentRequest_AddCommit(@Field("service") String service,
                                                         @Field("rec_type") String rec_type,
                                                         @Field("main_id") String main_id,
                                                         @Field("status") String status,
                                                         @FieldMap Map<String, String> options);

    /**
     * Sends id only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_PaymentRequest_GetPaymentRequestDetail(@Field("service") String service,
                                                                       @Field("id") String id);

    /**
     * Uses global_id, not global_project_id, as its form name.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_PaymentRequest_GetPaymentRequestList(@Field("service") String service,
                                                                     @Field("global_id") String global_id);

    /**
     * Sends main_id plus options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_PaymentRequest_StartPaymentRequest(@Field("service") String service,
                                                                   @Field("main_id") String main_id,
                                                                   @FieldMap Map<String, String> options);

    /**
     * Sends eid and qa_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Payment_GetPayDetail(@Field("service") String service,
                                                     @Field("eid") String eid,
                                                     @Field("qa_id") String qa_id);

    /**
     * Sends eid and qa_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Payment_GetPayStatus(@Field("service") String service,
                                                     @Field("eid") String eid,
                                                     @Field("qa_id") String qa_id);

    /**
     * Sends eid and qa_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Payment_PurchasePay(@Field("service") String service,
                                                    @Field("eid") String eid,
                                                    @Field("qa_id") String qa_id);

    /**
     * Sends global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_ChangeNoticeStatus(@Field("service") String service,
                                                               @Field("global_project_id") String global_project_id);

    /**
     * Sends global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_CheckTaskStatus(@Field("service") String service,
                                                            @Field("global_project_id") String global_project_id);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_GetGlobalInstruction(@Field("service") String service);

    /**
     * Sends global_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_GetGlobalProjectInfo(@Field("service") String service,
                                                                 @Field("global_id") String global_id);

    /**
     * The body is the service pair plus whatever options holds, so an empty map sends service
     * alone.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_OwnList(@Field("service") String service,
                                                    @FieldMap Map<String, String> options);

    /**
     * Service-only overload. The six-parameter overload below adds eid, project_eid, page,
     * page_size and options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_ProList(@Field("service") String service);

    /**
     * Paging uses page_size here, not perpage. Passing null for eid or project_eid leaves that
     * pair out.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_ProList(@Field("service") String service,
                                                    @Field("eid") String eid,
                                                    @Field("project_eid") String project_eid,
                                                    @Field("page") String page,
                                                    @Field("page_size") String page_size,
                                                    @FieldMap Map<String, String> options);

    /**
     * Sends global_id and status, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_ProStatus(@Field("service") String service,
                                                      @Field("global_id") String global_id,
                                                      @Field("status") String status,
                                                      @FieldMap Map<String, String> options);

    /**
     * Six-field overload sending more, material_perpage and quality_perpage. The ten-field
     * overload adds sort and status fields, and the map overload instead takes status plus
     * options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_Project(@Field("service") String service,
                                                    @Field("eid") String eid,
                                                    @Field("project_id") String project_id,
                                                    @Field("more") String more,
                                                    @Field("material_perpage") String material_perpage,
                                                    @Field("quality_perpage") String quality_perpage);

    /**
     * With sort_field, sort_type, is_inprogress_prior and status all null, Retrofit drops those
     * four pairs and the body equals that of the six-field overload.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_Project(@Field("service") String service,
                                                    @Field("eid") String eid,
                                                    @Field("project_id") String project_id,
                                                    @Field("more") String more,
                                                    @Field("material_perpage") String material_perpage,
                                                    @Field("quality_perpage") String quality_perpage,
                                                    @Field("sort_field") String sort_field,
                                                    @Field("sort_type") String sort_type,
                                                    @Field("is_inprogress_prior") String is_inprogress_prior,
                                                    @Field("status") String status);

    /**
     * status is fixed right after project_id, so it precedes every pair from options in the body.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_Project(@Field("service") String service,
                                                    @Field("eid") String eid,
                                                    @Field("project_id") String project_id,
                                                    @Field("status") String status,
                                                    @FieldMap Map<String, String> options);

    /**
     * Sends global_id and enable; enable is a String flag.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_SetEnable(@Field("service") String service,
                                                      @Field("global_id") String global_id,
                                                      @Field("enable") String enable);

    /**
     * Sends global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_Task(@Field("service") String service,
                                                 @Field("global_project_id") String global_project_id);

    /**
     * Sends global_id plus options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Polymerized_UpdateStartFile(@Field("service") String service,
                                                            @Field("global_id") String global_id,
                                                            @FieldMap Map<String, String> options);

    /**
     * Sends code and status.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProblemBills_ChangeStatus(@Field("service") String service,
                                                          @Field("code") String code,
                                                          @Field("status") String status);

    /**
     * code and process_status are fixed, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProblemBills_Confirm(@Field("service") String service,
                                                     @Field("code") String code,
                                                     @Field("process_status") String process_status,
                                                     @FieldMap Map<String, String> options);

    /**
     * global_project_id, content and deadline, then options; a null deadline drops that pair.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProblemBills_CreateOrUpdate(@Field("service") String service,
                                                            @Field("global_project_id") String global_project_id,
                                                            @Field("content") String content,
                                                            @Field("deadline") String deadline,
                                                            @FieldMap Map<String, String> options);

    /**
     * Sends code and content, then options; postV3En_ProblemBills_Reform shares this shape.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProblemBills_CreateReply(@Field("service") String service,
                                                         @Field("code") String code,
                                                         @Field("content") String content,
                                                         @FieldMap Map<String, String> options);

    /**
     * Sends code only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProblemBills_Item(@Field("service") String service,
                                                  @Field("code") String code);

    /**
     * global_project_id, type, page and perpage, then options. Page 1 of 10 goes out as
     * page=1&perpage=10.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProblemBills_Items(@Field("service") String service,
                                                   @Field("global_project_id") String global_project_id,
                                                   @Field("type") String type,
                                                   @Field("page") String page,
                                                   @Field("perpage") String perpage,
                                                   @FieldMap Map<String, String> options);

    /**
     * data is one String, so several entries must already be serialized into it by the caller.
     * Retrofit form-encodes it as a single value.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProblemBills_MultiCreate(@Field("service") String service,
                                                         @Field("global_project_id") String global_project_id,
                                                         @Field("type") String type,
                                                         @Field("data") String data);

    /**
     * Same code, content and options layout as postV3En_ProblemBills_CreateReply.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProblemBills_Reform(@Field("service") String service,
                                                    @Field("code") String code,
                                                    @Field("content") String content,
                                                    @FieldMap Map<String, String> options);

    /**
     * Sends eid only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectAuth_GetRoleList(@Field("service") String service,
                                                        @Field("eid") String eid);

    /**
     * Three-field overload sending eid and project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectAuth_GetRoleUser(@Field("service") String service,
                                                        @Field("eid") String eid,
                                                        @Field("project_id") String project_id);

    /**
     * Adds options to the three-field overload; an empty map yields the same body.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectAuth_GetRoleUser(@Field("service") String service,
                                                        @Field("eid") String eid,
                                                        @Field("project_id") String project_id,
                                                        @FieldMap Map<String, String> options);

    /**
     * Uses global_project_id rather than the project_id of the GetRoleUser overloads, then
     * options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectAuth_SetRoleUser(@Field("service") String service,
                                                        @Field("eid") String eid,
                                                        @Field("global_project_id") String global_project_id,
                                                        @FieldMap Map<String, String> options);

    /**
     * Sends eid and project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectBoard_Progress(@Field("service") String service,
                                                      @Field("eid") String eid,
                                                      @Field("project_id") String project_id);

    /**
     * Sends eid, project_id and survey_id. postV3En_ProjectSurvey_DeleteSurveyNew sends only
     * survey_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_DeleteSurvey(@Field("service") String service,
                                                           @Field("eid") String eid,
                                                           @Field("project_id") String project_id,
                                                           @Field("survey_id") String survey_id);

    /**
     * Sends survey_id alone, with no eid or project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_DeleteSurveyNew(@Field("service") String service,
                                                              @Field("survey_id") String survey_id);

    /**
     * Sends project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_GetHasOldSurvey(@Field("service") String service,
                                                              @Field("project_id") String project_id);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_GetProjectDetails(@Field("service") String service);

    /**
     * eid, project_id, survey_id and need_share_url; the last is a String, so the flag goes as
     * text.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_GetSurveyDetail(@Field("service") String service,
                                                              @Field("eid") String eid,
                                                              @Field("project_id") String project_id,
                                                              @Field("survey_id") String survey_id,
                                                              @Field("need_share_url") String need_share_url);

    /**
     * survey_id is an int, the only primitive parameter here. Retrofit turns it into text, so 12
     * goes out as survey_id=12, and an int can never be null, so the field is always present, even
     * as 0.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_GetSurveyDetailNew(@Field("service") String service,
                                                                 @Field("project_id") String project_id,
                                                                 @Field("survey_id") int survey_id,
                                                                 @Field("type") String type);

    /**
     * Sends eid and project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_GetSurveyList(@Field("service") String service,
                                                            @Field("eid") String eid,
                                                            @Field("project_id") String project_id);

    /**
     * Sends project_id only, unlike postV3En_ProjectSurvey_GetSurveyList, which also sends eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_GetSurveyListNew(@Field("service") String service,
                                                               @Field("project_id") String project_id);

    /**
     * Sends project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_GetSurveyType(@Field("service") String service,
                                                            @Field("project_id") String project_id);

    /**
     * survey_id, project_id, status, type and data; data is one String holding whatever the caller
     * serialized.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_SetProjectSurvey(@Field("service") String service,
                                                               @Field("survey_id") String survey_id,
                                                               @Field("project_id") String project_id,
                                                               @Field("status") String status,
                                                               @Field("type") String type,
                                                               @Field("data") String data);

    /**
     * Sends eid, project_id and status, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectSurvey_SetSurvey(@Field("service") String service,
                                                        @Field("eid") String eid,
                                                        @Field("project_id") String project_id,
                                                        @Field("status") String status,
                                                        @FieldMap Map<String, String> options);

    /**
     * project_id, task_id, gantt_id, content and atime, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectTaskReport_Create(@Field("service") String service,
                                                         @Field("project_id") String project_id,
                                                         @Field("task_id") String task_id,
                                                         @Field("gantt_id") String gantt_id,
                                                         @Field("content") String content,
                                                         @Field("atime") String atime,
                                                         @FieldMap Map<String, String> options);

    /**
     * Sends id only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectTaskReport_Delete(@Field("service") String service,
                                                         @Field("id") String id);

    /**
     * Sends project_id, task_id, gantt_id, page and perpage with no map.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectTaskReport_GetList(@Field("service") String service,
                                                          @Field("project_id") String project_id,
                                                          @Field("task_id") String task_id,
                                                          @Field("gantt_id") String gantt_id,
                                                          @Field("page") String page,
                                                          @Field("perpage") String perpage);

    /**
     * Sends id and content, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ProjectTaskReport_Update(@Field("service") String service,
                                                         @Field("id") String id,
                                                         @Field("content") String content,
                                                         @FieldMap Map<String, String> options);

    /**
     * Posts to task/ with global_project_id plus options.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_Project_GetApproval(@Field("service") String service,
                                                    @Field("global_project_id") String global_project_id,
                                                    @FieldMap Map<String, String> options);

    /**
     * Posts to task/ with global_project_id only.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_Project_GetEffect(@Field("service") String service,
                                                  @Field("global_project_id") String global_project_id);

    /**
     * Posts to bim/ with global_project_id only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Project_GetEnterpriseItems(@Field("service") String service,
                                                           @Field("global_project_id") String global_project_id);

    /**
     * Sends eid and qa_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Purchase_DoCancel(@Field("service") String service,
                                                  @Field("eid") String eid,
                                                  @Field("qa_id") String qa_id);

    /**
     * arrive_time and products are Strings; products must already be a single serialized value.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Purchase_DoCheck(@Field("service") String service,
                                                 @Field("eid") String eid,
                                                 @Field("qa_id") String qa_id,
                                                 @Field("arrive_time") String arrive_time,
                                                 @Field("products") String products);

    /**
     * Sends eid, qa_id and status, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Purchase_DoConfirm(@Field("service") String service,
                                                   @Field("eid") String eid,
                                                   @Field("qa_id") String qa_id,
                                                   @Field("status") String status,
                                                   @FieldMap Map<String, String> options);

    /**
     * Sends eid, qa_id, arrive_time, contactor, phone and freight_number, then options; all are
     * Strings, so their order is not checked by the compiler.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Purchase_DoDeliver(@Field("service") String service,
                                                   @Field("eid") String eid,
                                                   @Field("qa_id") String qa_id,
                                                   @Field("arrive_time") String arrive_time,
                                                   @Field("contactor") String contactor,
                                                   @Field("phone") String phone,
                                                   @Field("freight_number") String freight_number,
                                                   @FieldMap Map<String, String> options);

    /**
     * Sends eid and qa_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Purchase_GetOrder(@Field("service") String service,
                                                  @Field("eid") String eid,
                                                  @Field("qa_id") String qa_id);

    /**
     * Sends both project_id and global_project_id as separate pairs after eid, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Purchase_SetOrder(@Field("service") String service,
                                                  @Field("eid") String eid,
                                                  @Field("project_id") String project_id,
                                                  @Field("global_project_id") String global_project_id,
                                                  @FieldMap Map<String, String> options);

    /**
     * The body is the service pair plus whatever options holds.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_QrCode_Scan(@Field("service") String service,
                                            @FieldMap Map<String, String> options);

    /**
     * Sends eid and quality_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_QualityAcceptance_GetDetail(@Field("service") String service,
                                                            @Field("eid") String eid,
                                                            @Field("quality_id") String quality_id);

    /**
     * commits is a single String, so several entries must be combined by the caller.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_QualityInspect_AddCommits(@Field("service") String service,
                                                          @Field("eid") String eid,
                                                          @Field("global_project_id") String global_project_id,
                                                          @Field("commits") String commits);

    /**
     * Sends eid, global_project_id and root_main_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_QualityInspect_CheckButtonStatus(@Field("service") String service,
                                                                 @Field("eid") String eid,
                                                                 @Field("global_project_id") String global_project_id,
                                                                 @Field("root_main_id") String root_main_id);

    /**
     * Sends eid, global_project_id and main_id; postV3En_QualityInspect_WithdrawApply shares this
     * shape.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_QualityInspect_GetQualityInspectDetail(@Field("service") String service,
                                                                       @Field("eid") String eid,
                                                                       @Field("global_project_id") String global_project_id,
                                                                       @Field("main_id") String main_id);

    /**
     * Sends eid and global_project_id, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_QualityInspect_GetQualityInspectList(@Field("service") String service,
                                                                     @Field("eid") String eid,
                                                                     @Field("global_project_id") String global_project_id,
                                                                     @FieldMap Map<String, String> options);

    /**
     * Sends eid and global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_QualityInspect_GetQualityRoot(@Field("service") String service,
                                                              @Field("eid") String eid,
                                                              @Field("global_project_id") String global_project_id);

    /**
     * Same three fields as postV3En_QualityInspect_GetQualityInspectDetail.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_QualityInspect_WithdrawApply(@Field("service") String service,
                                                             @Field("eid") String eid,
                                                             @Field("global_project_id") String global_project_id,
                                                             @Field("main_id") String main_id);

    /**
     * Posts to task/ with global_project_id plus options.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_TaskChange_Item(@Field("service") String service,
                                                @Field("global_project_id") String global_project_id,
                                                @FieldMap Map<String, String> options);

    /**
     * Sends eid and project_id, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskDiary_Calendar(@Field("service") String service,
                                                   @Field("eid") String eid,
                                                   @Field("project_id") String project_id,
                                                   @FieldMap Map<String, String> options);

    /**
     * Sends eid, project_id and date.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskDiary_CheckReportStatus(@Field("service") String service,
                                                            @Field("eid") String eid,
                                                            @Field("project_id") String project_id,
                                                            @Field("date") String date);

    /**
     * Sends id only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskGantt_DelGanttDetail(@Field("service") String service,
                                                         @Field("id") String id);

    /**
     * Sends task_id only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskGantt_GetGanttList(@Field("service") String service,
                                                       @Field("task_id") String task_id);

    /**
     * Sends task_id plus options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskGantt_SetGantt(@Field("service") String service,
                                                   @Field("task_id") String task_id,
                                                   @FieldMap Map<String, String> options);

    /**
     * task_id, gantt_id, detail and weather, then options; detail and weather are single Strings.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskGantt_SetGanttDetail(@Field("service") String service,
                                                         @Field("task_id") String task_id,
                                                         @Field("gantt_id") String gantt_id,
                                                         @Field("detail") String detail,
                                                         @Field("weather") String weather,
                                                         @FieldMap Map<String, String> options);

    /**
     * task_id, check_id and global_id, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskQuality_Check(@Field("service") String service,
                                                  @Field("task_id") String task_id,
                                                  @Field("check_id") String check_id,
                                                  @Field("global_id") String global_id,
                                                  @FieldMap Map<String, String> options);

    /**
     * Sends task_id and global_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskQuality_GetCheckList(@Field("service") String service,
                                                         @Field("task_id") String task_id,
                                                         @Field("global_id") String global_id);

    /**
     * Sends task_id and global_id, then options, the same shape as postV3En_TaskQuality_Submit.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskQuality_SetRectify(@Field("service") String service,
                                                       @Field("task_id") String task_id,
                                                       @Field("global_id") String global_id,
                                                       @FieldMap Map<String, String> options);

    /**
     * Same fields as postV3En_TaskQuality_SetRectify.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskQuality_Submit(@Field("service") String service,
                                                   @Field("task_id") String task_id,
                                                   @Field("global_id") String global_id,
                                                   @FieldMap Map<String, String> options);

    /**
     * Sends eid, project_id and date.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskReport_GetDefaultGantts(@Field("service") String service,
                                                            @Field("eid") String eid,
                                                            @Field("project_id") String project_id,
                                                            @Field("date") String date);

    /**
     * Uses the camel-case form name ganttId, while postV3En_TaskReport_GetLabourByGanttId sends
     * gantt_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskReport_GetGanttDetail(@Field("service") String service,
                                                          @Field("eid") String eid,
                                                          @Field("ganttId") String ganttId,
                                                          @Field("date") String date);

    /**
     * Sends eid, project_id and gantt_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskReport_GetLabourByGanttId(@Field("service") String service,
                                                              @Field("eid") String eid,
                                                              @Field("project_id") String project_id,
                                                              @Field("gantt_id") String gantt_id);

    /**
     * Sends eid and project_id; postV3En_TaskReport_GetRealWorker and ShareRealWorker share this
     * shape.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskReport_GetOtherWorkerByProjectId(@Field("service") String service,
                                                                     @Field("eid") String eid,
                                                                     @Field("project_id") String project_id);

    /**
     * Sends eid and project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskReport_GetRealWorker(@Field("service") String service,
                                                         @Field("eid") String eid,
                                                         @Field("project_id") String project_id);

    /**
     * Uses the camel-case projectId, not project_id, then date, page and perpage.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskReport_GetTaskReport(@Field("service") String service,
                                                         @Field("eid") String eid,
                                                         @Field("projectId") String projectId,
                                                         @Field("date") String date,
                                                         @Field("page") String page,
                                                         @Field("perpage") String perpage);

    /**
     * Uses the camel-case taskId after eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskReport_GetTaskReportDate(@Field("service") String service,
                                                             @Field("eid") String eid,
                                                             @Field("taskId") String taskId);

    /**
     * Uses snake-case project_id, unlike GetTaskReport's projectId, then date and options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskReport_GetTaskReportDetail(@Field("service") String service,
                                                               @Field("eid") String eid,
                                                               @Field("project_id") String project_id,
                                                               @Field("date") String date,
                                                               @FieldMap Map<String, String> options);

    /**
     * projectId, date and taskDetail are fixed, then options; taskDetail is one String.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskReport_Report(@Field("service") String service,
                                                  @Field("eid") String eid,
                                                  @Field("projectId") String projectId,
                                                  @Field("date") String date,
                                                  @Field("taskDetail") String taskDetail,
                                                  @FieldMap Map<String, String> options);

    /**
     * Sends eid and project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_TaskReport_ShareRealWorker(@Field("service") String service,
                                                           @Field("eid") String eid,
                                                           @Field("project_id") String project_id);

    /**
     * Posts to task/; the body is service plus whatever options holds.
     */
    @FormUrlEncoded
    @POST("task/")
    Call<ResponseBody> postV3En_Task_Adjust(@Field("service") String service,
                                            @FieldMap Map<String, String> options);

    /**
     * Sends eid, global_id, task_id, report_date and status.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_CheckCanReport(@Field("service") String service,
                                                    @Field("eid") String eid,
                                                    @Field("global_id") String global_id,
                                                    @Field("task_id") String task_id,
                                                    @Field("report_date") String report_date,
                                                    @Field("status") String status);

    /**
     * Sends code and global_id; postV3En_Task_SetTaskStatus takes the same pair.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_DelTask(@Field("service") String service,
                                             @Field("code") String code,
                                             @Field("global_id") String global_id);

    /**
     * Sends project_id only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_GetInvalidDate(@Field("service") String service,
                                                    @Field("project_id") String project_id);

    /**
     * Sends eid, project_id and date, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_GetReportComment(@Field("service") String service,
                                                      @Field("eid") String eid,
                                                      @Field("project_id") String project_id,
                                                      @Field("date") String date,
                                                      @FieldMap Map<String, String> options);

    /**
     * Sends eid and project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_GetShutReason(@Field("service") String service,
                                                   @Field("eid") String eid,
                                                   @Field("project_id") String project_id);

    /**
     * Sends project_id, code and global_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_GetTask(@Field("service") String service,
                                             @Field("project_id") String project_id,
                                             @Field("code") String code,
                                             @Field("global_id") String global_id);

    /**
     * Sends project_id, status and global_id, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_GetTaskList(@Field("service") String service,
                                                 @Field("project_id") String project_id,
                                                 @Field("status") String status,
                                                 @Field("global_id") String global_id,
                                                 @FieldMap Map<String, String> options);

    /**
     * Sends task_id, project_id, date and global_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_GetTaskRelGUID(@Field("service") String service,
                                                    @Field("task_id") String task_id,
                                                    @Field("project_id") String project_id,
                                                    @Field("date") String date,
                                                    @Field("global_id") String global_id);

    /**
     * Sends global_id only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_GetTaskReporDates(@Field("service") String service,
                                                       @Field("global_id") String global_id);

    /**
     * Sends task_id, project_id and date, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_GetTaskReportDetails(@Field("service") String service,
                                                          @Field("task_id") String task_id,
                                                          @Field("project_id") String project_id,
                                                          @Field("date") String date,
                                                          @FieldMap Map<String, String> options);

    /**
     * Sends task_id, report_date, status and global_id, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_ReportTaskProcess(@Field("service") String service,
                                                       @Field("task_id") String task_id,
                                                       @Field("report_date") String report_date,
                                                       @Field("status") String status,
                                                       @Field("global_id") String global_id,
                                                       @FieldMap Map<String, String> options);

    /**
     * Overload with a fixed task_id between eid and date and no map.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_SendReportComment(@Field("service") String service,
                                                       @Field("eid") String eid,
                                                       @Field("task_id") String task_id,
                                                       @Field("date") String date,
                                                       @Field("comment") String comment);

    /**
     * Overload without task_id, whose extra pairs come from options after comment. A task_id key
     * in the map yields the other overload's fields, but with task_id written last.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_SendReportComment(@Field("service") String service,
                                                       @Field("eid") String eid,
                                                       @Field("date") String date,
                                                       @Field("comment") String comment,
                                                       @FieldMap Map<String, String> options);

    /**
     * add_dates is one String, so several dates must already be joined by the caller.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_SetShutDate(@Field("service") String service,
                                                 @Field("eid") String eid,
                                                 @Field("project_id") String project_id,
                                                 @Field("add_dates") String add_dates);

    /**
     * Same code and global_id fields as postV3En_Task_DelTask; only the service value differs.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_SetTaskStatus(@Field("service") String service,
                                                   @Field("code") String code,
                                                   @Field("global_id") String global_id);

    /**
     * Sends eid, global_id, task_id, project_id and date.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_ShareTaskDailyReportUrl(@Field("service") String service,
                                                             @Field("eid") String eid,
                                                             @Field("global_id") String global_id,
                                                             @Field("task_id") String task_id,
                                                             @Field("project_id") String project_id,
                                                             @Field("date") String date);

    /**
     * Sends eid, project_id and date, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_Task_ToDoList(@Field("service") String service,
                                              @Field("eid") String eid,
                                              @Field("project_id") String project_id,
                                              @Field("date") String date,
                                              @FieldMap Map<String, String> options);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ToDoList_GetPolymerizedTodoList(@Field("service") String service);

    /**
     * projectId is camel case, and isTomorrow is a String flag sent as text.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_ToDoList_GetTodoList(@Field("service") String service,
                                                     @Field("eid") String eid,
                                                     @Field("projectId") String projectId,
                                                     @Field("date") String date,
                                                     @Field("isTomorrow") String isTomorrow);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_UserFrame_Frame(@Field("service") String service);

    /**
     * Sends eid and project_id, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_UserFrame_GetProjectFrameAndUser(@Field("service") String service,
                                                                 @Field("eid") String eid,
                                                                 @Field("project_id") String project_id,
                                                                 @FieldMap Map<String, String> options);

    /**
     * page and page_size are fixed, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_UserFrame_User(@Field("service") String service,
                                               @Field("page") String page,
                                               @Field("page_size") String page_size,
                                               @FieldMap Map<String, String> options);

    /**
     * Sends target_eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3En_User_ChangeEnterprise(@Field("service") String service,
                                                      @Field("target_eid") String target_eid);

    /**
     * Sends code to bim/; postV3Tj_Captcha_GetCaptchaLogin posts the same body to bim/login/.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Captcha_GetCaptcha(@Field("service") String service,
                                                   @Field("code") String code);

    /**
     * bim/login/ counterpart of postV3Tj_Captcha_GetCaptcha.
     */
    @FormUrlEncoded
    @POST("bim/login/")
    Call<ResponseBody> postV3Tj_Captcha_GetCaptchaLogin(@Field("service") String service,
                                                        @Field("code") String code);

    /**
     * Sends global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Clock_ConfigDetail(@Field("service") String service,
                                                   @Field("global_project_id") String global_project_id);

    /**
     * clock_longitude_latitude is one String, so both coordinates are combined by the caller
     * before the call; phone_brand_model follows it.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Clock_Insert(@Field("service") String service,
                                             @Field("clock_method") String clock_method,
                                             @Field("global_project_id") String global_project_id,
                                             @Field("clock_longitude_latitude") String clock_longitude_latitude,
                                             @Field("phone_brand_model") String phone_brand_model);

    /**
     * Sends type, global_project_id and date, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Clock_Statistics(@Field("service") String service,
                                                 @Field("type") String type,
                                                 @Field("global_project_id") String global_project_id,
                                                 @Field("date") String date,
                                                 @FieldMap Map<String, String> options);

    /**
     * files is a single String, so several file references must be joined into it; it follows
     * content.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_Apply(@Field("service") String service,
                                                     @Field("global_project_id") String global_project_id,
                                                     @Field("type") String type,
                                                     @Field("content") String content,
                                                     @Field("files") String files);

    /**
     * Sends global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_ApplyCheck(@Field("service") String service,
                                                          @Field("global_project_id") String global_project_id);

    /**
     * Sends code.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_ApplyDetail(@Field("service") String service,
                                                           @Field("code") String code);

    /**
     * Sends global_project_id and type.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_ApplyList(@Field("service") String service,
                                                         @Field("global_project_id") String global_project_id,
                                                         @Field("type") String type);

    /**
     * Sends code.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_ApplyRecall(@Field("service") String service,
                                                           @Field("code") String code);

    /**
     * Sends code and status, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_Check(@Field("service") String service,
                                                     @Field("code") String code,
                                                     @Field("status") String status,
                                                     @FieldMap Map<String, String> options);

    /**
     * Sends global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_ComplectedVerify(@Field("service") String service,
                                                                @Field("global_project_id") String global_project_id);

    /**
     * Sends global_project_id and type.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_GetBillsInfo(@Field("service") String service,
                                                            @Field("global_project_id") String global_project_id,
                                                            @Field("type") String type);

    /**
     * Sends rectify_id plus options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_RectifyCheck(@Field("service") String service,
                                                            @Field("rectify_id") String rectify_id,
                                                            @FieldMap Map<String, String> options);

    /**
     * Sends rectify_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_RectifyDetail(@Field("service") String service,
                                                             @Field("rectify_id") String rectify_id);

    /**
     * Sends global_project_id plus options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_RectifyList(@Field("service") String service,
                                                           @Field("global_project_id") String global_project_id,
                                                           @FieldMap Map<String, String> options);

    /**
     * Sends global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_RectifyStatistics(@Field("service") String service,
                                                               @Field("global_project_id") String global_project_id);

    /**
     * start_business_date and files are fixed, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_StartBusiness(@Field("service") String service,
                                                             @Field("global_project_id") String global_project_id,
                                                             @Field("start_business_date") String start_business_date,
                                                             @Field("files") String files,
                                                             @FieldMap Map<String, String> options);

    /**
     * Overload with code, content and files fixed and no map.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_Update(@Field("service") String service,
                                                      @Field("code") String code,
                                                      @Field("content") String content,
                                                      @Field("files") String files);

    /**
     * Overload with code plus options. Supplying content and files as map keys yields the same
     * pairs as the other overload.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_CompletedBills_Update(@Field("service") String service,
                                                      @Field("code") String code,
                                                      @FieldMap Map<String, String> options);

    /**
     * Sends phone plus options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Contractor_Check(@Field("service") String service,
                                                 @Field("phone") String phone,
                                                 @FieldMap Map<String, String> options);

    /**
     * The body is the service pair plus whatever options holds.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Contractor_Create(@Field("service") String service,
                                                  @FieldMap Map<String, String> options);

    /**
     * Sends partner_id and partner_eid, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Contractor_Update(@Field("service") String service,
                                                  @Field("partner_id") String partner_id,
                                                  @Field("partner_eid") String partner_eid,
                                                  @FieldMap Map<String, String> options);

    /**
     * Sends partner_eid; postV3Tj_Proprietor_SyncList has the same shape.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Enterprise_SyncList(@Field("service") String service,
                                                    @Field("partner_eid") String partner_eid);

    /**
     * Sends id and frame_id, whereas postV3Tj_Proprietor_SyncUser sends id alone.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Enterprise_SyncUser(@Field("service") String service,
                                                    @Field("id") String id,
                                                    @Field("frame_id") String frame_id);

    /**
     * page and page_size are Strings; page 1 of 15 goes out as page=1&page_size=15.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Message_Items(@Field("service") String service,
                                              @Field("page") String page,
                                              @Field("page_size") String page_size);

    /**
     * Sends msgid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Polymerized_DailyNotice_SetReaded(@Field("service") String service,
                                                                  @Field("msgid") String msgid);

    /**
     * Sends enterprise_eid, projectId and business, then options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Polymerized_Messages_AuthCheck(@Field("service") String service,
                                                               @Field("enterprise_eid") String enterprise_eid,
                                                               @Field("projectId") String projectId,
                                                               @Field("business") String business,
                                                               @FieldMap Map<String, String> options);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Polymerized_Messages_CountAll(@Field("service") String service);

    /**
     * Sends eid, page, perpage, enterprise_id and project_id; a null enterprise_id or project_id
     * drops that pair.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Polymerized_Messages_GetList(@Field("service") String service,
                                                             @Field("eid") String eid,
                                                             @Field("page") String page,
                                                             @Field("perpage") String perpage,
                                                             @Field("enterprise_id") String enterprise_id,
                                                             @Field("project_id") String project_id);

    /**
     * Sends page and perpage with no other filter.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Polymerized_Messages_GetRecentProjects(@Field("service") String service,
                                                                       @Field("page") String page,
                                                                       @Field("perpage") String perpage);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Polymerized_Messages_SetAllReaded(@Field("service") String service);

    /**
     * Sends msgid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Polymerized_Messages_SetReaded(@Field("service") String service,
                                                               @Field("msgid") String msgid);

    /**
     * Sends key and data; data is one String serialized by the caller.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Polymerized_Settings_SetUserPrivateSettings(@Field("service") String service,
                                                                            @Field("key") String key,
                                                                            @Field("data") String data);

    /**
     * Paging fields are named task_page and task_page_size, not page and perpage.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Polymerized_Task_GetProjectTaskList(@Field("service") String service,
                                                                    @Field("enterprise_eid") String enterprise_eid,
                                                                    @Field("project_id") String project_id,
                                                                    @Field("task_page") String task_page,
                                                                    @Field("task_page_size") String task_page_size);

    /**
     * Sends eid, product_id, spec and unit.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Product_GetSkuBrandList(@Field("service") String service,
                                                        @Field("eid") String eid,
                                                        @Field("product_id") String product_id,
                                                        @Field("spec") String spec,
                                                        @Field("unit") String unit);

    /**
     * Same four fields as postV3Tj_Product_GetSkuBrandList plus brand_name and ratio.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Product_GetSkuSupplierList(@Field("service") String service,
                                                           @Field("eid") String eid,
                                                           @Field("product_id") String product_id,
                                                           @Field("spec") String spec,
                                                           @Field("unit") String unit,
                                                           @Field("brand_name") String brand_name,
                                                           @Field("ratio") String ratio);

    /**
     * Sends format and partner_eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Proprietor_Detail(@Field("service") String service,
                                                  @Field("format") String format,
                                                  @Field("partner_eid") String partner_eid);

    /**
     * Sends type plus options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Proprietor_PartnerItems(@Field("service") String service,
                                                        @Field("type") String type,
                                                        @FieldMap Map<String, String> options);

    /**
     * Sends partner_eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Proprietor_SyncList(@Field("service") String service,
                                                    @Field("partner_eid") String partner_eid);

    /**
     * Sends id only.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Proprietor_SyncUser(@Field("service") String service,
                                                    @Field("id") String id);

    /**
     * Sends code.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_QrCode_Detail(@Field("service") String service,
                                              @Field("code") String code);

    /**
     * Sends project_id, enterprise_id and eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Video_GetList(@Field("service") String service,
                                              @Field("project_id") String project_id,
                                              @Field("enterprise_id") String enterprise_id,
                                              @Field("eid") String eid);

    /**
     * Paging uses page and size; size 20 goes out as size=20.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Worker_ConstructorList(@Field("service") String service,
                                                       @Field("page") String page,
                                                       @Field("size") String size);

    /**
     * Sends constructor_eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Worker_Create(@Field("service") String service,
                                              @Field("constructor_eid") String constructor_eid);

    /**
     * Sends constructor_eid and worker_uid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Worker_DelWorker(@Field("service") String service,
                                                 @Field("constructor_eid") String constructor_eid,
                                                 @Field("worker_uid") String worker_uid);

    /**
     * Sends worker_type.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Worker_Edit(@Field("service") String service,
                                            @Field("worker_type") String worker_type);

    /**
     * Sends global_project_id.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Worker_GetProjectWorker(@Field("service") String service,
                                                        @Field("global_project_id") String global_project_id);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Worker_GetQrcode(@Field("service") String service);

    /**
     * Sends constructor_eid.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Worker_IsJoin(@Field("service") String service,
                                              @Field("constructor_eid") String constructor_eid);

    /**
     * Same page and size fields as postV3Tj_Worker_ConstructorList.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Worker_MyWorker(@Field("service") String service,
                                                @Field("page") String page,
                                                @Field("size") String size);

    /**
     * Service-only request.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Worker_TypeList(@Field("service") String service);

    /**
     * Sends global_project_id plus options.
     */
    @FormUrlEncoded
    @POST("bim/")
    Call<ResponseBody> postV3Tj_Worker_WorkerToProject(@Field("service") String service,
                                                       @Field("global_project_id") String global_project_id,
                                                       @FieldMap Map<String, String> options);
}
