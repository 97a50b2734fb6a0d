/*
 * Shows message records with a title, HTML content, send time and swipe actions. Rows are reused
 * through a ViewHolder kept in each view's tag. setData swaps the backing list. getView closes any
 * swipe menu left open on a reused row before filling it. It then hands the row container, the
 * leave, check and delete views, and a one-entry map holding the message id to the MessagesIn
 * callback set by setOnItemClicks. Send times arrive as strings in seconds and are shown as
 * yyyy-MM-dd HH:mm.
 */
package com.example.a11860_000.myschool.Adapter.StudentUnions;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a11860_000.myschool.Feng.ClubStudentUnion.MessagesFeng;
import com.example.a11860_000.myschool.Interface.StudentUnions.MessagesIn;
import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.StudentUnion.MessageRecordFragment;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentUnionsMessage extends BaseAdapter {
    Context context;
    List<MessagesFeng.DataBean>mList;
    MessagesIn mMessagesIn;
    public StudentUnionsMessage(Context context, List<MessagesFeng.DataBean> beanList) {
        this.context=context;
        this.mList=beanList;
    }

    /**
     * Only replaces the reference; the list redraws with the new data only after
     * notifyDataSetChanged is called on the adapter.
     */
    public void setData(List<MessagesFeng.DataBean> beanList ) {
        this.mList=beanList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once, when a row is first inflated. A recycled row gets its holder
        // back from the tag.
        if(convertView == null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_message_inform,null,false);
            holder.mTitle=convertView.findViewById(R.id.Message_inform_tv_id);
            holder.mAccount=convertView.findViewById(R.id.Message_inform_tv_id2);
            holder.mTime=convertView.findViewById(R.id.Message_inform_tv_id3);
            holder.mRLayout=convertView.findViewById(R.id.allRLayout_id);
            holder.mDetails=convertView.findViewById(R.id.Message_inform_tv_id4);
            holder.mDeletes=convertView.findViewById(R.id.work_delete_id);
            holder.mLeave=convertView.findViewById(R.id.leave_tv_id);
            holder.mCheck=convertView.findViewById(R.id.check_tv_id);
            convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
        if(mList!=null){
            // A recycled row may still show the swipe menu it had open for an earlier item, so the
            // menu is closed before the new data goes in.
            SwipeMenuLayout swipe_activity_item=convertView.findViewById(R.id.swipe_activity_item);
            swipe_activity_item.smoothClose();
            MessagesFeng.DataBean child =mList.get(position);
            String id=child.getId();
            String title=child.getTitle();
            String content=child.getContent();
            String send_time=child.getSend_time();
            // send_time is in seconds and Date needs milliseconds. For example, "1500000000"
            // becomes 1500000000000. A non-numeric value makes parseLong throw
            // NumberFormatException.
            long sendTime=Long.parseLong(send_time)*1000;
            holder.mTitle.setText(title);
            // Content is parsed as HTML, and LinkMovementMethod makes any links in it tappable
            // inside the TextView.
            holder.mAccount.setText(Html.fromHtml(content));
            holder.mAccount.setMovementMethod(LinkMovementMethod.getInstance());
            holder.mTime.setText(getStrTime(sendTime+""));
            List<Map<String, Object>> lists=new ArrayList<Map<String, Object>>();
            Map<String,Object>map = new HashMap<String, Object>();
            map.put("id",id);
            lists.add(map);
            // Both callbacks receive the same single-entry list with this message's id, and
            // mMessagesIn must already be set through setOnItemClicks.
            mMessagesIn.onItemClicks(holder.mRLayout,holder.mLeave,holder.mCheck,lists);
            mMessagesIn.onItemDeletes(holder.mDeletes,lists);
        }
        return convertView;
    }
    private class ViewHolder{
        TextView mTitle,mAccount,mTime,mDetails,mDeletes,mLeave,mCheck;
        RelativeLayout mRLayout;
    }

    public void setOnItemClicks(MessageRecordFragment messageRecordFragment) {
        mMessagesIn=messageRecordFragment;
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String getStrTime(String timeStamp) {
        // The format uses the device's default time zone, and seconds are dropped from the text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long l = Long.valueOf(timeStamp);
        String s = sdf.format(new java.util.Date(l));
        return s;
    }
}
