/*
 * Lists order members as swipeable rows that can be checked up to a fixed maximum or deleted.
 * Checked state is kept per position in a SparseBooleanArray with a running count, and both
 * listeners find a row's ViewHolder through view tags set in generateView, while fillValues
 * refreshes the holder's position on each bind. Deleting queues a server removal job, shifts the
 * checked positions to match the shorter list, and animates the row out and back in before
 * rebinding. Opening a row's swipe layout disables its content click until it closes.
 */
package com.acme.travelbox.controller;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.OrderMemberInfo;
import com.acme.travelbox.bean.request.RemoveOrderMemberRequest;
import com.acme.travelbox.job.RemoveOrderMemberJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.SimpleAnimatorListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

public class LinkManAdapter extends BaseSwipeArrayAdapter<OrderMemberInfo>{
    /**
     * Keys are list positions, so any change to the item order must shift them, as the delete
     * branch does.
     */
    private SparseBooleanArray mCheckedArray = new SparseBooleanArray();
    private boolean mCheckEnable = true;
    private boolean mDeleteActionEnable = true ;
    /**
     * Kept equal to the number of true entries in mCheckedArray and compared with mMaxCount before
     * a row can be checked.
     */
    private int mCheckedCount;
    private OnCheckChangedListener mOnCheckChangedListener ;

	private final int mMaxCount ;

	public LinkManAdapter(int maxCount){
		mMaxCount = maxCount ;
	}

	public void setCheckEnable(boolean enable){
		mCheckEnable = enable ;
	}
    public void setDeleteActionEnable(boolean enable){
        mDeleteActionEnable = enable;
    }
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The clicked view's parent must carry the ViewHolder tag, and holder.position is the
			// position from the last fillValues call.
			final ViewHolder holder = (ViewHolder) ((View) v.getParent()).getTag();
            if(v.getId() == R.id.delete){
                RemoveOrderMemberRequest removeOrderMemberRequest = new RemoveOrderMemberRequest();
                ArrayList<String> ids = new ArrayList<String>();
                ids.add(getItem(holder.position).getId());
                removeOrderMemberRequest.setIds(ids);
                RemoveOrderMemberJob job = new RemoveOrderMemberJob(removeOrderMemberRequest);
                TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);

                // Example: with positions 0, 2 and 4 checked, removing 2 lowers the count from 3
                // to 2 and the loop below rebuilds the keys as 0 and 3.
                int removedPosition = holder.position;
                if (mCheckedArray.get(removedPosition)) {
                    mCheckedCount--;
                }
                SparseBooleanArray shifted = new SparseBooleanArray();
                for (int i = 0; i < mCheckedArray.size(); i++) {
                    int key = mCheckedArray.keyAt(i);
                    if (key < removedPosition) {
                        shifted.put(key, mCheckedArray.valueAt(i));
                    } else if (key > removedPosition) {
                        shifted.put(key - 1, mCheckedArray.valueAt(i));
                    }
                }
                mCheckedArray = shifted;
                // The item is removed only after the checked keys are shifted, and both steps use
                // the same position read from the holder.
                remove(holder.position);
                final View mAnimatorView = (View) v.getParent();
                holder.swipeLayout.toggle();
                // notifyDataSetChanged waits for the 300 ms slide-out to end so the row keeps its
                // content during the animation, then the row's swipe layout slides back in.
                YoYo.with(Techniques.SlideOutRight).duration(300).withListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        notifyDataSetChanged();
                        YoYo.with(Techniques.SlideInLeft).duration(300).playOn(holder.swipeLayout);
                    }
                }).playOn(mAnimatorView);
            }else if(v.getId() == R.id.item){
                boolean changedStatus = !mCheckedArray.get(holder.position);
                //已满
                if (changedStatus && mCheckedCount == mMaxCount) {
                    ToastUtil.showToast("名额不够");
                } else {
                    if (changedStatus) {
                        mCheckedCount++;
                    } else {
                        mCheckedCount--;
                    }
                    mCheckedArray.put(holder.position, changedStatus);
                    // The icon is updated directly instead of rebinding the row.
                    holder.select.setImageResource(changedStatus ? R.drawable.ic_selected : R.drawable.ic_unselected);
                    if(mOnCheckChangedListener != null){
                        mOnCheckChangedListener.onCheckChanged(getItem(holder.position), mCheckedCount, holder.position , changedStatus);
                    }
                }
            }
		}
	};

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link_mens, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
		holder.id = (TextView) convertView.findViewById(R.id.member_id);
        holder.contentParent = convertView.findViewById(R.id.item);
		holder.name = (TextView) convertView.findViewById(R.id.member_name);
		holder.delete = convertView.findViewById(R.id.delete);
		holder.telephone = (TextView) convertView.findViewById(R.id.member_telephone);
		holder.select = (ImageView) convertView.findViewById(R.id.checkbox);
		holder.contentParent.setOnClickListener(mOnClickListener);
		holder.delete.setOnClickListener(mOnClickListener);
		holder.swipeLayout.addSwipeListener(mSwipeListener);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		convertView.setVisibility(View.VISIBLE);
		OrderMemberInfo info = getItem(position);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// Both the swipe flag and the checkbox visibility are applied here, so calls to
		// setDeleteActionEnable or setCheckEnable show up on the next bind.
		holder.swipeLayout.setSwipeEnabled(mDeleteActionEnable);
		// Stored so the click listener can map a recycled row back to its current item.
		holder.position = position;
		holder.name.setText(info.getName());
		holder.id.setText(info.getIdentity());
		holder.telephone.setText(info.getPhone());
        if(mCheckEnable){
            holder.select.setVisibility(View.VISIBLE);
            holder.select.setImageResource(mCheckedArray.get(position) ? R.drawable.ic_selected : R.drawable.ic_unselected);
        }else{
            holder.select.setVisibility(View.INVISIBLE);
        }
	}


	static class ViewHolder{
		SwipeLayout swipeLayout;
		TextView name;
		TextView id;
        View contentParent;
		View delete;
		TextView telephone;
		ImageView select;
		int position;
	}

	public interface OnDeleteListener {
		public void onDelete(int position, Object data);
	}

    public List<OrderMemberInfo> getCheckedItems() {
        List<OrderMemberInfo> checkedList = new ArrayList<OrderMemberInfo>();
        int count = getCount();
        // Only positions below getCount are checked, and matches are returned in list order.
        for (int i = 0; i < count; i++) {
            if (mCheckedArray.get(i)) {
                checkedList.add(getItem(i));
            }
        }
        return checkedList;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        mOnCheckChangedListener = onCheckChangedListener;
    }

    public interface OnCheckChangedListener{
        void onCheckChanged(OrderMemberInfo data, int selectedCount, int position, boolean checked);
    }

    private SwipeLayout.SwipeListener mSwipeListener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            // This expects the SwipeLayout's tag to hold the ViewHolder, as the tag set on the
            // inflated row in generateView.
            ViewHolder holder = (ViewHolder) layout.getTag();
            holder.contentParent.setEnabled(false);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            ViewHolder holder = (ViewHolder) layout.getTag();
            holder.contentParent.setEnabled(true);
        }
    };
}
