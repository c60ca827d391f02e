/*
 * Stand-in for FirebaseUI's FirebaseRecyclerAdapter (1.x style: it listens from construction until
 * cleanup), whose pre-AndroidX versions are not served here. It runs on the stand-in Firebase
 * Realtime Database client (stubs/java/com/google/firebase/database), which talks to the chat tree
 * of the backend stand-in in stubs/backend.
 */
package com.firebase.ui.database;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the children of a query, one row each, in the query's order: each row's view holder is
 * made through its public (View) constructor from modelLayout, and populateViewHolder fills it
 * with the child's value mapped onto modelClass.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final Class<T> modelClass;
    private final int modelLayout;
    private final Class<VH> viewHolderClass;
    private final Query query;
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private final ChildEventListener listener;

    public FirebaseRecyclerAdapter(Class<T> modelClass, @LayoutRes int modelLayout,
                                   Class<VH> viewHolderClass, Query ref) {
        this.modelClass = modelClass;
        this.modelLayout = modelLayout;
        this.viewHolderClass = viewHolderClass;
        this.query = ref;
        listener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                int index = indexAfter(previousChildName);
                snapshots.add(index, snapshot);
                notifyItemInserted(index);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                int index = indexOf(snapshot.getKey());
                snapshots.set(index, snapshot);
                notifyItemChanged(index);
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                int index = indexOf(snapshot.getKey());
                snapshots.remove(index);
                notifyItemRemoved(index);
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
                int oldIndex = indexOf(snapshot.getKey());
                snapshots.remove(oldIndex);
                int newIndex = indexAfter(previousChildName);
                snapshots.add(newIndex, snapshot);
                notifyItemMoved(oldIndex, newIndex);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.w("FirebaseRecyclerAdapter", error.getMessage());
            }
        });
    }

    private int indexOf(String key) {
        for (int i = 0; i < snapshots.size(); i++) {
            if (snapshots.get(i).getKey().equals(key)) return i;
        }
        return -1;
    }

    private int indexAfter(String previousChildName) {
        return previousChildName == null ? 0 : indexOf(previousChildName) + 1;
    }

    /**
     * Stops listening; call it when the list goes away.
     */
    public void cleanup() {
        query.removeEventListener(listener);
    }

    /**
     * There is no getItem here, unlike FirebaseUI; a row's model is mapped from its snapshot only
     * when the row is bound.
     */
    public DatabaseReference getRef(int position) {
        return snapshots.get(position).getRef();
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(modelLayout, parent, false);
        try {
            return viewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, snapshots.get(position).getValue(modelClass), position);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);
}
