/*
 * Builds one row per SortModel for a selectable list of names with avatars. Each getView inflates
 * a row, sets the name, and passes the row container, the selection icon and a map of name, id,
 * selection flag and position to the InStudent callback. The callback must be registered through
 * one of the three setters before any row is drawn, and the last setter called is the one used.
 * Avatars are loaded with Glide from a relative path added to a fixed host.
 */
package com.example.a11860_000.myschool.Adapter.StudentUnions;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.a11860_000.myschool.Feng.ClubStudentUnion.SortModel;
import com.example.a11860_000.myschool.Interface.StudentUnions.InStudent;
import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.RegisterLogin.RoundImageView;
import com.example.a11860_000.myschool.StudentUnion.club.ClubFragment;
import com.example.a11860_000.myschool.StudentUnion.club.ClubFragmentActivity;
import com.example.a11860_000.myschool.StudentUnion.student.StudentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentUnionsAdapter extends BaseAdapter {
    Context context;
    List<SortModel> namesList;
    public StudentUnionsAdapter(Context context, List<SortModel> data) {
        this.context=context;
        this.namesList=data;
    }

    @Override
    public int getCount() {
        return namesList.size();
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
         View v= LayoutInflater.from(context).inflate(R.layout.student_unions_item,null);
        RoundImageView mRoundImageView=v.findViewById(R.id.studentUnions_imageview_id);
        LinearLayout mAllLL=v.findViewById(R.id.AllLL_id);
        TextView mName=v.findViewById(R.id.studentUnions_name);
        ImageView mIselect=v.findViewById(R.id.studentUnions_iselect);

        // The row reads its entry straight from namesList by position, so the list must not shrink
        // without the adapter being refreshed.
        SortModel dateBean=namesList.get(position);
        String username=dateBean.getName();
        String head_pic=dateBean.getTu();
        mName.setText(username);
        List<Map<String,Object>>mList= new ArrayList<Map<String, Object>>();
        Map<String,Object>map=new HashMap<String, Object>();
        // The map gives the callback this entry's name, id and current selection flag. Position is
        // the row index into namesList.
        map.put("Name",dateBean.getName());
        map.put("Id",dateBean.getId());
        map.put("Select",dateBean.getSelects());
        map.put("Position",position);
        mList.add(map);
        // Called for every row with no null check, so one of the setters below must have run
        // first.
        mInStudent.OnRadioButtonClick(mAllLL,mIselect,mList);
        Log.e("yh",head_pic);
        // An empty path or the text "null" leaves the avatar view without a loaded image.
        // Otherwise the path is added directly after the host, so it is expected to begin with a
        // slash.
        if(!(head_pic.equals("null")|head_pic.equals(""))){
            head_pic="http://www.campus-app.example"+head_pic;
            Glide.with(context).load(head_pic).asBitmap().into(mRoundImageView);
        }
        return v;
    }
    //回调接口
    InStudent mInStudent;
    /**
     * The three setters share one field, and each one replaces whatever callback was set before.
     */
    public void setOnItemClick(StudentFragment studentFragment) {
        mInStudent=studentFragment;
    }
    public void setOnItemClickTwo(ClubFragment clubFragment) {
        mInStudent=clubFragment;
    }
    public void setOnItemClickTwos(ClubFragmentActivity clubFragmentActivity) {
        mInStudent=clubFragmentActivity;
    }
}
