/*
 * Shows market template rows and lets the user download an exchanged template together with every
 * image it needs. A row either waits for exchange with its score shown or is already exchanged.
 * Binding picks the controls for each row from the bean's status and isDownload flag. An exchange
 * tap goes to the ExchangeListener, and a row tap opens the detail activity. A download tap runs
 * three chained network calls, downLoadTemplate, downLoad and getData. addDownloadFile then lists
 * the files not on disk, and downFile and download fetch them one at a time. mBean, mProgressBar
 * and rowByTempId carry state along that chain, so the latest tap decides which progress bar
 * moves.
 */
package com.evrovex.diary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aliyun.common.utils.ToastUtil;
import com.evrovex.diary.R;
import com.evrovex.diary.activity.IntegralTemplateDetailActivity;
import com.evrovex.diary.application.DiaryApplication;
import com.evrovex.diary.constants.FileConstants;
import com.evrovex.diary.db.DatabaseBusiness;
import com.evrovex.diary.db.DiaryTemplateTable;
import com.evrovex.diary.network.RetrofitHelper;
import com.evrovex.diary.network.entity.MarketTempDetailEntity;
import com.evrovex.diary.network.entity.MarketTemplateEntity;
import com.evrovex.diary.utils.CustomToask;
import com.evrovex.diary.utils.DownLoaderFileTask;
import com.evrovex.diary.utils.FileUtils;
import com.evrovex.diary.utils.GZipUtil;
import com.evrovex.diary.utils.JSONUtils;
import com.evrovex.diary.utils.StringUtils;
import com.evrovex.diary.utils.Utils;
import com.evrovex.diary.utils.image.ImageUtils;
import com.evrovex.diary.utils.rx.RxBus;
import com.evrovex.diary.utils.rx.UpdateResEvent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the caller's list itself rather than a copy, and markRowDownloaded sets isDownload
 * directly on that list's beans.
 */
public class IntergralTemplateAdapter extends RecyclerView.Adapter<IntergralTemplateAdapter.TemplateHolder> {

    /**
     * Only an isNew value of exactly "1" shows the new badge; any other value, null included,
     * hides it.
     */
    private final String IS_NEW = "1";
    private final int ALREADY_EXCHANGE = 1;
    private final int NOT_EXCHANGE = 0;
    private Context mContext;
    private List<MarketTemplateEntity.DataBean.TempListBean> data;
    private ExchangeListener exchangeListener;
    /**
     * pos and mProgressBar belong to the row whose download button was tapped last. The download
     * chain reads mProgressBar, so there is a single tracked progress bar at a time.
     */
    private int pos;
    private MarketTempDetailEntity.DataBeanX mBean;
    ProgressBar mProgressBar;
    private static final String TAG = "IntergralTemplateAdapte";
    /**
     * Maps a template id to the row tapped for it. The entry is added when that template's detail
     * arrives and removed by markRowDownloaded. Templates downloading at the same time keep
     * separate entries here, unlike mBean and mProgressBar.
     */
    private final Map<String, Integer> rowByTempId = new HashMap<>();

    public IntergralTemplateAdapter(Context context, List<MarketTemplateEntity.DataBean.TempListBean> list, ExchangeListener exchangeListener) {
        this.mContext = context;
        this.data = list;
        this.exchangeListener = exchangeListener;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.integral_template_item, null, false);
        return new TemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(final TemplateHolder holder, final int position) {
        // The listeners below capture position from this bind, so a click acts on the row index it
        // had when bound; a rebind refreshes it.
        final MarketTemplateEntity.DataBean.TempListBean bean = data.get(position);
        ImageUtils.showVerticalTopRound(mContext, bean.getImageSign(), holder.template, 10);
        holder.title.setText(bean.getName());
        // A status of "1" counts as exchanged: the exchange control hides, and the download button
        // shows until the bean's isDownload is true. Any other status, null included, shows the
        // score and the exchange control.
        if ("1".equals(bean.getStatus())) {
            holder.already_exchange.setVisibility(View.VISIBLE);
            holder.not_exchange.setVisibility(View.GONE);
            if (!bean.isDownload) {
                holder.download.setVisibility(View.VISIBLE);
                holder.download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recording the row and its bar before the request lets the later file
                        // callbacks drive this row's bar; a tap on another row replaces both.
                        pos=position;
                        mProgressBar=holder.mProgressBar;
                        downLoadTemplate(position);

                    }
                });
            } else {
                holder.download.setVisibility(View.GONE);
            }

        } else {
            holder.already_exchange.setVisibility(View.GONE);
            holder.not_exchange.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the score into text whatever its type, so an int never
            // reaches the resource-id overload of setText.
            holder.integral_number.setText(bean.getScore() + "");
            holder.download.setVisibility(View.GONE);
            holder.not_exchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the tapped row and the template id to the listener, which handles the
                    // exchange itself.
                    exchangeListener.ItemClick(position, bean.getId());
                }
            });
        }
        if (IS_NEW.equals(bean.getIsNew())) {
            holder.iv_new.setVisibility(View.VISIBLE);
        } else {
            holder.iv_new.setVisibility(View.GONE);
        }
        holder.mBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, IntegralTemplateDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("size", data.size());
                // The detail screen gets the whole list plus the tapped index and the list size;
                // the cast needs the list to be Serializable at run time.
                intent.putExtra("databeanlist", (Serializable) data);

                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 下载模板
     */
    private void downLoadTemplate(int position) {
        // Fetches the detail for the tapped row on the io scheduler and handles it on the main
        // thread. A reCode other than "0" ends the chain silently, while a failure shows the
        // no-network toast.
        RetrofitHelper.getDiaryApi()
                .detailTemp(data.get(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if ("0".equals(entity.reCode)) {
                        MarketTempDetailEntity.DataBeanX data = entity.data;
                        // Stores the detail in mBean and records which row asked for it before
                        // downLoad starts, so the row can be flagged when the files finish.
                        mBean=data;
                        rowByTempId.put(data.tempId, position);
                        downLoad(data);


                    }
                }, e -> {
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    /**
     * 下载接口
     */
    private void downLoad(MarketTempDetailEntity.DataBeanX data) {
      // Calls downloadRes for the template id; only a reCode of "0" moves on to getData, and a
      // failure shows the no-network toast.
      RetrofitHelper.getDiaryApi().downloadRes("temp", data.tempId, "template")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(entity2 -> {
                    if ("0".equals(entity2.reCode)) {
                        // 下载成功
                        mBean = data;
                        // getData reads mBean rather than taking a parameter, so the line above
                        // points it back at this call's detail. Without it, a detail for another
                        // tap that arrived in the meantime would change which template is fetched.
                        getData();
                    }
                }, e->{
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    /**
     * 下载模板的模板数据
     */
    private void getData() {
        // Reads mBean into a local once, so the callback keeps using this template even if another
        // tap replaces mBean before the response comes back.
        final MarketTempDetailEntity.DataBeanX bean = mBean;
        RetrofitHelper.getDiaryApi().downTemp(bean.tempId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // Both reCode and busCode must be "0" and data must be non-null; any other
                    // answer ends the chain with no message.
                    if ("0".equals(entity.reCode)) {
                        if (entity.data != null) {
                            if ("0".equals(entity.data.busCode)) {
                                String contentJson = "";
                                // A compressFlag of "1" means the payload is gzip data to inflate.
                                // An IOException there leaves contentJson empty, and the check
                                // below turns that into a failure toast.
                                if ("1".equals(entity.data.tempData.getCompressFlag())) {
                                    try {
                                        contentJson = GZipUtil.uncompress(entity.data.tempData.data);
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                } else {
                                    contentJson = entity.data.tempData.data;
                                }
                                if (TextUtils.isEmpty(contentJson)) {
                                    ToastUtil.showToast(mContext,"模版下载失败");
                                    return;
                                }
                                // Utils.getImage applied to the detail's imageSign gives the cover
                                // image name, which is checked and queued first.
                                addDownloadFile(Utils.getImage(bean.imageSign), bean, contentJson);
                            }
                        }

                    }
                }, e->{
                    CustomToask.showNotNetworkToast();
                    e.printStackTrace();
                });
    }

    /**
     * Builds the template record and queues every resource file that is not yet on disk. That
     * covers the cover image, the head, body and foot of diaryBg, the photo and sticker items in
     * "data", and every lace sign; a missing array counts as empty. Any exception, such as
     * malformed JSON, is only printed and nothing is saved.
     */
    private void addDownloadFile(String templateBg, MarketTempDetailEntity.DataBeanX item, String contentJson) {

        // Most record fields are empty, zero or false. The tempId fills both the first and the
        // last argument, and contentJson carries the JSON parsed below.
        DiaryTemplateItem templateItem = new DiaryTemplateItem(item.tempId, "", "",
                item.name, item.imageSign, "", "",
                item.unlockType, "" + item.price, "",
                0, item.download, "",
                item.size, item.isNew, "",
                "", "", contentJson,
                null, "", false,
                false, 0, 0,
                0, false, item.tempId);
        //需要下载的素材路径
        ArrayList<Integer> lengthList = new ArrayList<>();
        // needDownloadList holds URLs and nameList holds the local file names at the same index.
        // The two must grow together because the downloader reads both by index. lengthList stays
        // empty.
        ArrayList<String> needDownloadList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();

        try {
            // The cover is queued only when it has a name and no file of that name is in the
            // download folder.
            if (!TextUtils.isEmpty(templateBg) && !Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + templateBg)) {
                needDownloadList.add(Utils.getAbsoluteUrl(templateBg));
                nameList.add(templateBg);
            }

            JSONObject jsonObject = new JSONObject(templateItem.contentJson);
            JSONObject diaryBgObj = JSONUtils.getJSONObject(jsonObject, "diaryBg", null);
            String bodyImageSign = JSONUtils.getString(diaryBgObj, "bodyImageSign", "");
            String footImageSign = JSONUtils.getString(diaryBgObj, "footImageSign", "");
            String headImageSign = JSONUtils.getString(diaryBgObj, "headImageSign", "");
            // Each diaryBg image is queued when its file is missing. A file that exists with size
            // 0 is deleted and queued again, while a file with content is kept. A name containing
            // ".jpeg" first goes through StringUtils.getFileNameNoEx, and that result serves as
            // both the URL source and the saved name.
            if (!TextUtils.isEmpty(bodyImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign)) {
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        File file = new File(FileConstants.DIARY_SD_DOWNLOAD + bodyImageSign);
                        //删除大小0的文件
                        file.delete();
                        if (bodyImageSign.contains(".jpeg")) {
                            bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                        nameList.add(bodyImageSign);
                    }
                } else {
                    if (bodyImageSign.contains(".jpeg")) {
                        bodyImageSign = StringUtils.getFileNameNoEx(bodyImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(bodyImageSign));
                    nameList.add(bodyImageSign);
                }
            }
            // Same rule as the body image, applied to the foot image.
            if (!TextUtils.isEmpty(footImageSign)) {

                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + footImageSign)) {
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + footImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        File file = new File(FileConstants.DIARY_SD_DOWNLOAD + footImageSign);
                        file.delete();
                        if (footImageSign.contains(".jpeg")) {
                            footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                        nameList.add(footImageSign);
                    }
                } else {
                    if (footImageSign.contains(".jpeg")) {
                        footImageSign = StringUtils.getFileNameNoEx(footImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(footImageSign));
                    nameList.add(footImageSign);
                }
            }
            // Same rule again, applied to the head image.
            if (!TextUtils.isEmpty(headImageSign)) {
                if (Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + headImageSign)) {
                    double fileOrFilesSize = FileUtils.FileSizeUtil.getFileOrFilesSize(FileConstants.DIARY_SD_DOWNLOAD + headImageSign, 1);
                    if (fileOrFilesSize == 0) {
                        File file = new File(FileConstants.DIARY_SD_DOWNLOAD + headImageSign);
                        file.delete();
                        if (headImageSign.contains(".jpeg")) {
                            headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                        }
                        needDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                        nameList.add(headImageSign);
                    }
                } else {
                    if (headImageSign.contains(".jpeg")) {
                        headImageSign = StringUtils.getFileNameNoEx(headImageSign);
                    }
                    needDownloadList.add(Utils.getAbsoluteUrl(headImageSign));
                    nameList.add(headImageSign);
                }
            }

            // Checks each "data" element by type. A photo's image is used as the URL unchanged and
            // saved under Utils.getImage of it. A sticker's image is made absolute and saved under
            // its own name. Other types are skipped.
            JSONArray data = JSONUtils.getJSONArray(jsonObject, "data", null);
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject jsonObject1 = data.getJSONObject(i);
                String type = JSONUtils.getString(jsonObject1, "type", "");
                String image = JSONUtils.getString(jsonObject1, "image", "");
                if ("photo".equals(type)) {
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + Utils.getImage(image))) {
                        needDownloadList.add(image);
                        nameList.add(Utils.getImage(image));
                    }
                } else if ("sticker".equals(type)) {
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + image)) {
                        needDownloadList.add(Utils.getAbsoluteUrl(image));
                        nameList.add(image);
                    }
                }
            }
            JSONArray laces = JSONUtils.getJSONArray(jsonObject, "laces", null);
            // Each string in a lace's "signs" array is a file name, queued with its absolute URL
            // when absent.
            for (int i = 0; laces != null && i < laces.length(); i++) {
                JSONArray signs = JSONUtils.getJSONArray(laces.getJSONObject(i), "signs", null);
                for (int j = 0; signs != null && j < signs.length(); j++) {
                    if (!Utils.fileIsExist(FileConstants.DIARY_SD_DOWNLOAD + signs.getString(j))) {
                        needDownloadList.add(Utils.getAbsoluteUrl(signs.getString(j)));
                        nameList.add(signs.getString(j));
                    }
                }
            }
            // If anything is queued, fetching starts at index 0 and download() finishes the
            // template. If nothing is missing, the template is finished here at once.
            if (needDownloadList.size() > 0) {
                DownloadItem downloadItem = new DownloadItem(templateItem.id, lengthList, needDownloadList, nameList, 0, needDownloadList.size());
                downFile(downloadItem, templateItem);
            } else {
                // Same finishing steps as in download(), but in a different order, and the table
                // is written once, with 1.
                templateItem.isDownload = true;
                markRowDownloaded(templateItem.id);
                notifyDataSetChanged();
                Utils.updateOrCreateRes(templateItem.imageSign, 1);
                Utils.parseTemplateJson(templateItem.contentJson, 1);
                Utils.downloadRes("temp", templateItem.id, "template");
                DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(templateItem, 1), "id", templateItem.id);
                EventBus.getDefault().post(new DownloadMessage(templateItem.id, true, 0));
                RxBus.getInstance().post(new UpdateResEvent(templateItem,"temp"));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void downFile(DownloadItem downloadItem, DiaryTemplateItem diaryTemplateItem) {
        // Fetches the entry at currentDownloadIndex, so the caller must keep that index inside the
        // list.
        final int currentIndex = downloadItem.currentDownloadIndex;
        // An empty URL is not fetched; download() moves straight past it.
        if (TextUtils.isEmpty(downloadItem.needDownloadList.get(currentIndex))) {
            download(downloadItem, diaryTemplateItem);
        } else {
            // Each file gets its own task on the shared pool. Files go one after
            // another only because the next one starts from onComplete.
            DownLoaderFileTask downLoadFileTask = new DownLoaderFileTask(downloadItem.needDownloadList.get(currentIndex), mContext, downloadItem.nameList.get(currentIndex));
            downLoadFileTask.setOnDownloadCompleteListener(new DownLoaderFileTask.OnDownloadCompleteListener() {
                @Override
                public void onStart() {
                    // Every callback works on the shared mProgressBar, which is the bar of the row
                    // tapped last and not necessarily the row of this template.
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void setMaxProgress(int progress) {
                    mProgressBar.setMax(progress);
                }

                @Override
                public void setProgress(int progress) {
                    mProgressBar.setProgress(progress);
                }

                @Override
                public void onComplete() {
                    download(downloadItem, diaryTemplateItem);
                }

                @Override
                public void onError() {
                    // After an error the bar hides and download() is never reached. The chain
                    // stops there: later files are not fetched, and the template is neither
                    // flagged nor saved.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            downLoadFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Moves to the next file and either fetches it or finishes. Example with three queued files:
     * after index 0 completes, the index becomes 1. If that file now exists, the call recurses to
     * index 2. If index 2 is missing, downFile fetches it, and its onComplete raises the index to
     * 3. That equals the size, so the finishing steps run.
     */
    private void download(DownloadItem downloadItem, DiaryTemplateItem templateItem) {
        downloadItem.currentDownloadIndex++;
        if (downloadItem.currentDownloadIndex < downloadItem.needDownloadList.size()) {
            File file = new File(FileConstants.DIARY_SD_DOWNLOAD + downloadItem.nameList.get(downloadItem.currentDownloadIndex));
            // A file already on disk, such as a name queued twice, is skipped by recursing, which
            // costs one stack frame per skipped file.
            if (file.exists()) {
                download(downloadItem, templateItem);
            } else {
                downFile(downloadItem, templateItem);
            }
        } else if (downloadItem.currentDownloadIndex == downloadItem.needDownloadList.size()) {

            // The shared bar is hidden only once the index reaches the queue size.
            DiaryApplication.mApplication.post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            templateItem.isDownload = true;
            // Marks the row whose template finished, so rebinding hides its download button.
            markRowDownloaded(templateItem.id);
            notifyDataSetChanged();
            Utils.downloadRes("temp", templateItem.id, "template");
            Utils.updateOrCreateRes(templateItem.imageSign, 1);
            Utils.parseTemplateJson(templateItem.contentJson, 1);
            // The record is written twice under the same id key, first with 0 and then with 1, in
            // that order.
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(templateItem, 0), "id", templateItem.id);
            DatabaseBusiness.updateOrCreateDiaryTemplateItem(new DiaryTemplateTable(templateItem, 1), "id", templateItem.id);
            // Announces the finish on both EventBus and RxBus; the DownloadMessage carries the
            // template id and a true flag.
            EventBus.getDefault().post(new DownloadMessage(templateItem.id, true, 0));
            RxBus.getInstance().post(new UpdateResEvent(templateItem,"temp"));
        }
    }
    /**
     * Removing the entry means each tap flags its row at most once. An id with no entry, as when
     * its detail never arrived, changes nothing.
     */
    private void markRowDownloaded(String tempId) {
        Integer row = rowByTempId.remove(tempId);
        if (row != null) {
            data.get(row).isDownload = true;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The constructor fills these fields through ButterKnife.bind, and binding fails if any of the
     * nine ids is absent from the row layout.
     */
    class TemplateHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.template)
        ImageView template;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.not_exchange)
        LinearLayout not_exchange;
        @Bind(R.id.already_exchange)
        LinearLayout already_exchange;
        @Bind(R.id.integral_num)
        TextView integral_number;
        @Bind(R.id.iv_new)
        ImageView iv_new;
        @Bind(R.id.download)
        ImageView download;
        @Bind(R.id.bg_layout)
        LinearLayout mBgLayout;
        @Bind(R.id.progressbar)
        ProgressBar mProgressBar;

        public TemplateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ExchangeListener {
        void ItemClick(int position, String id);
    }

    /**
     * Holds the file queue for one template. The lists are the ones built in addDownloadFile and
     * are read by index. currentDownloadIndex starts at 0 and only download() advances it, and
     * length is the queue size at creation.
     */
    class DownloadItem {
        String id;
        ArrayList<Integer> lengthList;
        ArrayList<String> needDownloadList;
        ArrayList<String> nameList;
        int currentDownloadIndex;
        int length;

        public DownloadItem(String id, ArrayList<Integer> lengthList, ArrayList<String> needDownloadList, ArrayList<String> nameList, int currentDownloadIndex, int length) {
            this.id = id;
            this.lengthList = lengthList;
            this.needDownloadList = needDownloadList;
            this.nameList = nameList;
            this.currentDownloadIndex = currentDownloadIndex;
            this.length = length;
        }
    }
}
