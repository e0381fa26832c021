// Stand-in for the Aliyun short-video SDK (AliyunImportCreator): the SDK's editor is not here, so
// the import only records the clips and output settings in a small JSON project file under the
// app's cache folder, for the app to hand to its edit screen.
package com.aliyun.qupai.import_core;

import android.content.Context;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AliyunImportCreator {

    public static AliyunIImport getImportInstance(Context context) {
        return new ProjectImport(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class ProjectImport implements AliyunIImport {
        private final Context context;
        private final List<AliyunVideoClip> clips = new ArrayList<>();
        private AliyunVideoParam param;

        ProjectImport(Context context) {
            this.context = context;
        }

        @Override
        public void setVideoParam(AliyunVideoParam param) {
            this.param = param;
        }

        @Override
        public void addMediaClip(AliyunVideoClip clip) {
            clips.add(clip);
        }

        @Override
        public String generateProjectConfigure() {
            try {
                JSONObject project = new JSONObject();
                if (param != null) {
                    project.put("outputWidth", param.getOutputWidth());
                    project.put("outputHeight", param.getOutputHeight());
                    project.put("gop", param.getGop());
                    project.put("crf", param.getCrf());
                    project.put("videoQuality", String.valueOf(param.getVideoQuality()));
                    project.put("videoCodec", String.valueOf(param.getVideoCodec()));
                }
                JSONArray array = new JSONArray();
                for (AliyunVideoClip clip : clips) {
                    JSONObject item = new JSONObject();
                    item.put("source", clip.getSource());
                    item.put("startTime", clip.getStartTime());
                    item.put("endTime", clip.getEndTime());
                    item.put("displayMode", String.valueOf(clip.getDisplayMode()));
                    array.put(item);
                }
                project.put("clips", array);
                File dir = new File(context.getCacheDir(), "video_projects");
                if (!dir.exists() && !dir.mkdirs()) {
                    return null;
                }
                File file = new File(dir, "project_" + System.currentTimeMillis() + ".json");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(project.toString().getBytes("UTF-8"));
                }
                return file.getAbsolutePath();
            } catch (JSONException | IOException e) {
                return null;
            }
        }
    }
}
