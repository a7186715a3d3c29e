package com.cyvinia.tech.project.request.contract;

import com.cyvinia.tech.project.request.ImageUploadRequest;

/**
 * Uploads one image of a contract; the same part and answer as a need image, to the contract
 * path.
 */
public class ContractImageUploadRequest extends ImageUploadRequest {

    /**
     * Only the path differs; mNeedImg carries the contract image.
     */
    @Override
    public String getPath() {
        return "contract/uploadimg";
    }
}
