/*
 * Returns a set of upload credentials and a bucket name as four read-only Strings on top of
 * BaseEntity; nothing here checks whether they are present or expired.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

/**
 * Temporary credentials for uploading a picture to object storage.
 */
public class OssUploadPicEntity extends BaseEntity {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucketName;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucketName() {
        return bucketName;
    }
}
