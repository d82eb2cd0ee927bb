/*
 * Shows a support chat screen where the user picks a ready-made question from a spinner instead of
 * typing one. The questions come from the "questions" string set in the "Login" preferences, with
 * a "Select Query" placeholder put first at position 0. Picking any other entry adds it as a user
 * message to the list behind the RecyclerView and then returns the spinner to the placeholder.
 */
package com.calteto.matkabook;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.matkabook.Adapter.MessageRVAdapter;
import com.calteto.matkabook.model.MessageModel;

import java.util.ArrayList;
import java.util.Set;

public class Support extends AppCompatActivity
    {

    private RecyclerView chatsRV;
    private ImageButton sendMsgIB;
    private Spinner querySpinner;
    private final String USER_KEY = "user";
    private final String BOT_KEY = "Support Bot";
    private MessageRVAdapter messageRVAdapter;
    /**
     * Backing list shared with messageRVAdapter. Items are appended here and the adapter is told
     * the new index, so both must refer to this same list instance.
     */
    private ArrayList<MessageModel> messageModalArrayList;
    private boolean isDataload;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        chatsRV = findViewById(R.id.idRVChats);
        querySpinner = findViewById(R.id.idEdtMessage);
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);//getting list of Questions
        Set<String> questions = sharedPreferences.getStringSet("questions",null);
        // Capacity is one more than the set size to leave room for the placeholder. The questions
        // after it follow the set's iteration order, which a Set does not fix.
        ArrayList<String> list = new ArrayList<>(questions.size()+1);
        list.add("Select Query");
        list.addAll(questions);
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,list);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_deisgn);
        querySpinner.setAdapter(spinnerArrayAdapter);
        messageModalArrayList = new ArrayList<>();
        Log.d("list is",list.toString());
        querySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override

            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // reset the spinner back to the placeholder entry
                if (!adapterView.getSelectedItem().toString().equals("Select Query"))
                {
                    messageModalArrayList.add(new MessageModel(adapterView.getSelectedItem().toString(), USER_KEY));
                    // Notifies only the new last position. For example, with three messages
                    // already present the new one is index 3, so one row is added instead of all
                    // rows being rebound.
                    messageRVAdapter.notifyItemInserted(messageModalArrayList.size() - 1);
                    // Going back to index 0 fires onItemSelected again with the placeholder, which
                    // the check above ignores, and this lets the same question be picked again
                    // later.
                    querySpinner.setSelection(0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }

        });
        messageRVAdapter = new MessageRVAdapter(messageModalArrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps the newest messages at the bottom of the view, as in a chat.
        linearLayoutManager.setStackFromEnd(true);
        chatsRV.setLayoutManager(linearLayoutManager);
        chatsRV.setAdapter(messageRVAdapter);

    }



}
