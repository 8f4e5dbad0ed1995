/*
 * Declares the server API as a Retrofit interface. Each method maps to a POST on a path relative
 * to the Retrofit base URL, except for one streaming GET. The @Body object is serialized by the
 * configured converter factory. Most responses are declared as raw String, which needs a scalars
 * converter; parsing the JSON (the Accept header requests it) is left to the caller. Each returned
 * Call runs once, through execute or enqueue.
 */
package com.solnetec;

import com.solnetec.Models.ConsumingMaterialsModel;
import com.solnetec.Models.ConsumingMaterialsModelByID;
import com.solnetec.Models.JobDetailRequestModel;
import com.solnetec.Models.JobFinalModel;
import com.solnetec.Models.JobSpecificationsModel;
import com.solnetec.Models.ManpowerModel;
import com.solnetec.Models.ManpowerModelByID;
import com.solnetec.Models.loginModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpInteerface {
    @Headers({"Accept: application/json"})
    @POST("login/MISlogin/")
    Call<String> MISlogin(@Body loginModel item);

    @Headers({"Accept: application/json"})
    @POST("login/GetAppConf/")
    Call<String> GetAppConf();

    @Headers({"Accept: application/json"})
    @POST("login/ValidateNationalCode/")
    Call<String> ValidateNationalCode(@Body loginModel item);

    @Headers({"Accept: application/json"})
    @POST("login/OldLoginNationalCode/")
    Call<String> OldLoginNationalCode(@Body loginModel item);

    @Headers({"Accept: application/json"})
    @POST("login/NewLoginNationalCode/")
    Call<String> NewLoginNationalCode(@Body loginModel item);

    /**
     * Retrofit keeps the literal "?" in the path and appends the month and year query values after
     * it.
     */
    @Headers({"Accept: application/json"})
    @POST("personal/MonthlyPerformance?")
    Call<String> MonthlyPerformance(@Body loginModel item, @Query("month") int month, @Query("year") int year);

    @Headers({"Accept: application/json"})
    @POST("personal/UserJobInfo/")
    Call<String> UserJobInfo(@Body loginModel item);

    @Headers({"Accept: application/json"})
    @POST("personal/GetMessages/")
    Call<String> GetMessages(@Body loginModel item);

    @Headers({"Accept: application/json"})
    @POST("userjobs/user_jobs/")
    Call<String> GetUserJobs(@Body loginModel item,@Query("onlynew") boolean onlynew);

    @Headers({"Accept: application/json"})
    @POST("userjobs/user_jobs/")
    Call<String> GetUserJobsWithFilter(@Body loginModel item, @Query("search") String search,@Query("onlynew") boolean onlynew);


    @Headers({"Accept: application/json"})
    @POST("userjobs/job_detail/")
    Call<String> GetJobDetail(@Body JobDetailRequestModel item);


    /**
     * jobs goes out as a single query string; how several job ids are packed into it is up to the
     * caller.
     */
    @Headers({"Accept: application/json"})
    @POST("userjobs/all_job_detail/")
    Call<String> GetAllJobDetail(@Body JobDetailRequestModel item,@Query("jobs") String jobs);


    @Headers({"Accept: application/json"})
    @POST("userjobs/select_job_Status/")
    Call<String> JobStatus_ByID(@Body JobDetailRequestModel item);

    @Headers({"Accept: application/json"})
    @POST("userjobs/select_job_Status_all/")
    Call<String> JobStatus_all(@Body JobDetailRequestModel item,@Query("jobs") String jobs);


    /**
     * The two overloads hit the same path. For example, pageNumber 2 and pageSize 15 become
     * ?pageNumber=2&pageSize=15, and the second overload adds &search=....
     */
    @Headers({"Accept: application/json"})
    @POST("userjobs/select_Manpower?")
    Call<String> Manpower(@Body ManpowerModel item, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    @Headers({"Accept: application/json"})
    @POST("userjobs/select_Manpower?")
    Call<String> Manpower(@Body ManpowerModel item, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("search") String search);

    @Headers({"Accept: application/json"})
    @POST("userjobs/select_Manpower_ByID_/")
    Call<String> Manpower_ByID(@Body ManpowerModelByID item);

    @Headers({"Accept: application/json"})
    @POST("userjobs/select_Manpower_all/")
    Call<String> Manpower_all(@Body ManpowerModelByID item,@Query("jobs") String jobs);

    /**
     * Paged like Manpower; the second overload adds a search term.
     */
    @Headers({"Accept: application/json"})
    @POST("userjobs/select_ConsumingMaterials")
    Call<String> ConsumingMaterials(@Body ConsumingMaterialsModel item, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    @Headers({"Accept: application/json"})
    @POST("userjobs/select_ConsumingMaterials")
    Call<String> ConsumingMaterials(@Body ConsumingMaterialsModel item, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("search") String search);

    @Headers({"Accept: application/json"})
    @POST("userjobs/select_ConsumingMaterials2")
    Call<String> ConsumingMaterials2(@Body ConsumingMaterialsModel item, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    @Headers({"Accept: application/json"})
    @POST("userjobs/select_ConsumingMaterials_ByID/")
    Call<String> ConsumingMaterials_ByID(@Body ConsumingMaterialsModelByID item);

    @Headers({"Accept: application/json"})
    @POST("userjobs/select_ConsumingMaterials_all/")
    Call<String> ConsumingMaterials_all(@Body ConsumingMaterialsModelByID item,@Query("jobs") String jobs);




    @Headers({"Accept: application/json"})
    @POST("userjobs/InsertJob/")
    Call<String> FinalSaveJob(@Body JobFinalModel item);


    /**
     * Both this call and InsertJobSpecifications send the same model type; only the path decides
     * whether the server reads or writes.
     */
    @Headers({"Accept: application/json"})
    @POST("userjobs/select_JobSpecifications/")
    Call<String> GetJobSpecifications(@Body JobSpecificationsModel item);

    @Headers({"Accept: application/json"})
    @POST("userjobs/insert_JobSpecifications/")
    Call<String> InsertJobSpecifications(@Body JobSpecificationsModel item);

    @Headers({"Accept: application/json"})
    @POST("userjobs/user_selected_jobs/")
    Call<String> GetSelectedJobs(@Body loginModel item, @Query("onlynew") boolean onlynew,@Query("id") String id);



    /**
     * This call has no body; both values travel only as query parameters.
     */
    @Headers({"Accept: application/json"})
    @POST("Survey/set_working_time/")
    Call<String> set_working_time( @Query("result") boolean result,@Query("pid") int pid);

    @Streaming
    @GET
    Call<ResponseBody> DownloadFile(@Url String fileUrl);


}
