/*
 * Builds the HTTP upload request that sends one log file together with device and stream details
 * from a FileUploadModel. Its overrides supply the endpoint path, one query parameter per model
 * field and a one-file upload list. The response object is returned unchanged. Header and client
 * parameters are null, and form data is off.
 */
package com.lecloud.sdk.http.logutils;

import android.net.Uri;

import com.lecloud.sdk.http.entity.HttpUploadFile;
import com.lecloud.sdk.http.request.HttpUploadRequest;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传日志Request
 **/
public class UploadLogFileRequest extends HttpUploadRequest {

    /**
     * Source of every parameter value and of the log file path; the request reads it each time one
     * of its overrides builds parameters or the file list.
     */
    private FileUploadModel uploadModel;

    public UploadLogFileRequest(FileUploadModel uploadModel) {
        this.uploadModel = uploadModel;
    }

    @Override
    public Uri.Builder buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.authority("log.cdn.example");
        builder.path("/sdk/tl_error/");
        return builder;
    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> params = new HashMap<String, String>();
        // Values go in as the model returns them, so a getter returning null leaves a null entry;
        // only time is converted, with String.valueOf.
        params.put("uuid", uploadModel.getUuid());
        params.put("url", uploadModel.getUrl());
        params.put("domain", uploadModel.getDomain());
        params.put("streamname", uploadModel.getStreamname());
        params.put("manufacture", uploadModel.getManufacture());
        params.put("device", uploadModel.getDevice());
        params.put("cpu", uploadModel.getCpu());
        params.put("os", uploadModel.getOs());
        params.put("package", uploadModel.getPack());
        params.put("state", uploadModel.getState());
        params.put("time", String.valueOf(uploadModel.getTime()));
        params.put("ver", uploadModel.getVer());
        return params;
    }

    @Override
    public Object parseData(Object obj) {
        return obj;
    }

    @Override
    public Map<String, String> buildHttpHeadParameter() {
        return null;
    }

    @Override
    public Map<String, String> buildHttpClientParameter() {
        return null;
    }

    @Override
    public boolean isFormData() {
        return false;
    }

    @Override
    public ArrayList<HttpUploadFile> buildUploadFile() {
        // The log path is opened and closed once before the file is listed; if that fails, the
        // error is only printed and the file is still added to the one-entry list.
        HttpUploadFile file = new HttpUploadFile(uploadModel.getLogPath());
        try {
            FileInputStream stream = new FileInputStream(file);
            stream.available();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<HttpUploadFile> fileList = new ArrayList<HttpUploadFile>();
        fileList.add(file);
        return fileList;
    }
}
