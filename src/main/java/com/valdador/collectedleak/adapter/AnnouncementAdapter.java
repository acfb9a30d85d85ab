/*
 * Lists recently announced goods, each row showing an image, a title and either a countdown or the
 * winner. Times are kept in units of 10 ms. settime records the local clock when server data
 * arrives. Each row's down_time, converted to those units, is added to that moment to give its
 * opening time. updateCutdownTime compares the clock with it only when getView draws a row, so the
 * countdown advances only as the list is redrawn.
 */
package com.valdador.collectedleak.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.entity.GoodInfoMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.ImageUtil;
import com.valdador.collectedleak.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 最新揭晓的适配器
 * 
 */
public class AnnouncementAdapter extends BaseAdapter {
    private List<GoodInfoMessage> mList = new ArrayList<GoodInfoMessage>();
    private Context mContext;
    private long serverTime = 0;// 当前时间（单位10毫秒）
    private long nowTimer = 0;// 获得当时获得从服务器传来的时间的当前时间
    String minutes;// 分
    String seconds;// 秒
    String mesc;// 毫秒

    public AnnouncementAdapter(Context context, List<GoodInfoMessage> mlist) {
        mContext = context;
        mList = mlist;
    }

    public void chagedata(List<GoodInfoMessage> mmlist) {
        mList = mmlist;
        notifyDataSetChanged();
    }

    // 记录获得服务器数据时的当前时间
    public void settime() {
        // Should be called when a fresh list arrives; while nowTimer is 0, the opening time of any
        // realistic down_time lies far in the past, so every row shows as opened.
        nowTimer = System.currentTimeMillis() / 10;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AnnouncementHolder holder;
        // Holder reuse: views are looked up once and kept in the tag, so each status view must be
        // set again for every position.
        if (convertView == null) {
            holder = new AnnouncementHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.announcement_item, parent, false);
            holder.announce_view = convertView.findViewById(R.id.announce_view);
            holder.announce_is_open = (ImageView) convertView.findViewById(R.id.announce_is_open);
            holder.announce_goods_image = (ImageView) convertView.findViewById(R.id.announce_goods_image);
            holder.announce_goods_name = (TextView) convertView.findViewById(R.id.announce_goods_name);
            holder.announce_username = (TextView) convertView.findViewById(R.id.announce_username);
            holder.announce_open = (LinearLayout) convertView.findViewById(R.id.announce_open);
            holder.announce_starting=(TextView)convertView.findViewById(R.id.announce_starting);
            convertView.setTag(holder);
        } else {
            holder = (AnnouncementHolder) convertView.getTag();
        }

        // The first row hides announce_view; the others show it, also in a recycled view.
        holder.announce_view.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        if (mList != null && mList.size() > 0) {

            ImageUtil.displayPicImage(FinalContent.jianlou+"/statics/uploads/"+mList.get(position).getThumb(), holder.announce_goods_image);
            holder.announce_goods_name.setText(mList.get(position).getTitle());

            updateCutdownTime(holder, position);
        }

        return convertView;
    }


    /*
     * 写一个方法来计算时间
     */
    @SuppressLint("SimpleDateFormat")
    public void updateCutdownTime(AnnouncementHolder holder, int position) {
        // Read per row, so rows drawn in one pass can differ by a few hundredths of a second.
        serverTime = System.currentTimeMillis() / 10;
        String cuttimes = mList.get(position).getDown_time();
        // With an empty down_time nothing below runs, and a recycled row keeps the status views of
        // the row it last showed.
        if (!StringUtils.isEmpty(cuttimes)) {
            // Example: "12.345" becomes 1234.5, its string "1234.5" splits at the dot, and endtime
            // is 1234, i.e. 12.34 s in 10 ms units; the fraction is dropped, not rounded.
            double cuttime = Double.parseDouble(cuttimes);
            String time = Double.toString(cuttime * 100);
            String ary[] = time.split("\\.");
            long endtime = Long.parseLong(ary[0]);
            // Past the opening time: show the winner layout and the winning icon, with the
            // winner's username or an empty name when Q_user is null.
            if (serverTime > nowTimer + endtime) {
                holder.announce_open.setVisibility(View.VISIBLE);
                holder.announce_starting.setVisibility(View.GONE);
                holder.announce_is_open.setImageDrawable(mContext
                        .getResources().getDrawable(R.drawable.winning));
                
                if (mList.get(position).getQ_user() != null) {
                    holder.announce_username.setText(mList.get(position)
                            .getQ_user().getUsername());
                } else {
                    holder.announce_username.setText("");
                }
            } else {
            	holder.announce_is_open.setImageDrawable(mContext
                        .getResources().getDrawable(R.drawable.lottery));
                holder.announce_open.setVisibility(View.GONE);
                holder.announce_starting.setVisibility(View.VISIBLE);
                           
                // Remaining time in 10 ms units. The branch above took every case where serverTime
                // is larger, so this is never negative.
                long end_time = nowTimer + endtime  - serverTime;
             
                // The else part is reached only when end_time is exactly 0, and it repeats the
                // opened state.
                if(end_time >0){
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss:SSS");
                    // a span, not a clock time: no zone offset
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // Example: end_time 6543 gives 65430 ms and "01:05:430", and cutting the last
                    // character shows "01:05:43". The pattern has no hour field, so minutes wrap
                    // after 59.
                    Date dt = new Date(end_time*10);                          
                    
                    String cutTime = formatter.format(dt);
                    holder.announce_starting.setText(cutTime.subSequence(0, cutTime.length()-1));
                }else{
                    holder.announce_open.setVisibility(View.VISIBLE);
                    holder.announce_starting.setVisibility(View.GONE);
                    holder.announce_is_open.setImageDrawable(mContext
                                .getResources().getDrawable(R.drawable.winning));
                    if (mList.get(position).getQ_user() != null) {
                        holder.announce_username.setText(mList.get(position).getQ_user().getUsername());
                    } else {
                        holder.announce_username.setText("");
                    }
                }        
            }
        }
    }

    public class AnnouncementHolder {
        View announce_view;
        ImageView announce_is_open;// 是否揭晓
        ImageView announce_goods_image;// 物品图片
        TextView announce_goods_name;// 物品名字
        TextView announce_username;// 中奖人
        LinearLayout announce_open;// 已揭晓布局
        TextView announce_starting;// 开奖倒计时
    }
}
